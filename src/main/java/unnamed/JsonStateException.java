package unnamed;

/** Thrown when a JSON writer is used or closed in a state that does not allow it. */
public final class JsonStateException extends IllegalStateException {
    public JsonStateException(String message) {
        super(message);
    }
}
