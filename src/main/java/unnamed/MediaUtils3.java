package unnamed;

/** Shared parsing and logging helpers. */
public final class MediaUtils3 {
    private MediaUtils3() {
    }

    /** Throws a malformed-content DataParseException with message unless expression holds. */
    public static void checkCondition(String message, boolean expression) throws DataParseException {
        if (!expression) {
            throw DataParseException.fromParseError(message, null);
        }
    }
}
