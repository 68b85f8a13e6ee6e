package unnamed;

/**
 * Wraps a cause together with the format it relates to.
 */
public final class FailureException extends Exception {
    /**
     * The format this failure concerns, kept next to the cause for handlers.
     */
    public final Format details;

    public FailureException(Exception ex, Format dbFormat) {
        super(ex);
        this.details = dbFormat;
    }
}
