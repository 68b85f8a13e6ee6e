package unnamed;

/** A JSON value written where the document's shape does not allow it. */
public final class yo extends RuntimeException {
    public yo(String message) {
        super(message);
    }
}
