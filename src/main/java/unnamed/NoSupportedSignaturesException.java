package unnamed;

/** None of a signer's signatures uses an algorithm that can be verified. */
public final class NoSupportedSignaturesException extends Exception {
    public NoSupportedSignaturesException(String message) {
        super(message);
    }
}
