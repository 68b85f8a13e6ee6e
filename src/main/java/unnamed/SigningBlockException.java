package unnamed;

/** The APK carries no usable signing block for the scheme being verified. */
public final class SigningBlockException extends Exception {
    public SigningBlockException(String message) {
        super(message);
    }
}
