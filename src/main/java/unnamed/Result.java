package unnamed;

/**
 * What a worker's doWork returns: Success ends the run, Retry asks for another attempt after a
 * back-off.
 */
public abstract class Result {
    public abstract boolean isSuccess();

    public abstract boolean isFailure();

    public Success asSuccess() {
        return null;
    }
}
