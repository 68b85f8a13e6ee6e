package unnamed;

/**
 * Throwable that keeps no stack trace, for failures a future reports on its own behalf. kind told
 * apart the merged classes; all of them behave the same.
 */
public final class FailureThrowable extends Throwable {
    public FailureThrowable(String message, int kind) {
        super(message);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
