/*
 * Holds the throwable of a failed future. FAILURE is one shared instance, and the constructor
 * rejects a null cause.
 */
package unnamed;

public final class FailedResult {
    public static final FailedResult FAILURE = new FailedResult(new FailureThrowable("Failure occurred while trying to finish a future.", 1));

    public final Throwable cause;

    public FailedResult(Throwable cause) {
        // throws if cause is null
        cause.getClass();
        this.cause = cause;
    }
}
