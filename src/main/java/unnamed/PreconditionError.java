package unnamed;

/** A failed argument or state check of the precondition helpers. */
public final class PreconditionError extends IllegalArgumentException {
    public PreconditionError(String message) {
        super(message);
    }
}
