package unnamed;

/** Base of the exceptions that carry only a message. */
public class MinSdkException extends Exception {
    public MinSdkException(String message) {
        super(message);
    }
}
