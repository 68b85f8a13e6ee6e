package unnamed;

/** Input that is not the JSON expected. */
public final class JsonFormatException extends Exception {
    public JsonFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
