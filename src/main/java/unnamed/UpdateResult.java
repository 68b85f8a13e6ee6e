package unnamed;

/** Result of an update download: UpdateStatus.RATE_LIMITED, UpdateStatus.FAILED or UpdateDownloaded. */
public abstract class UpdateResult {
}
