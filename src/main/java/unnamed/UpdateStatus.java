package unnamed;

/** The update download results that carry no file. */
public final class UpdateStatus extends UpdateResult {
    public static final UpdateStatus RATE_LIMITED = new UpdateStatus();
    public static final UpdateStatus FAILED = new UpdateStatus();
}
