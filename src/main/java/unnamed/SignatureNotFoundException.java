package unnamed;

/** The APK Signing Block is missing, malformed, or holds no block with the wanted id. */
public final class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }

    public SignatureNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
