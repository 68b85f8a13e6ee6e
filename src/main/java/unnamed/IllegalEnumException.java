package unnamed;

/** Thrown where a switch over an enum meets a value it has no branch for, or on a timeout. */
public final class IllegalEnumException extends RuntimeException {
    public IllegalEnumException() {
    }

    public IllegalEnumException(String message) {
        super(message);
    }
}
