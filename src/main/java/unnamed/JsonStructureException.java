package unnamed;

/** A JSON value written where the document's shape does not allow it. */
public final class JsonStructureException extends RuntimeException {
    public JsonStructureException(String message) {
        super(message);
    }
}
