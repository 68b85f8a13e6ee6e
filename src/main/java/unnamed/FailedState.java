package unnamed;

/** The state of a coroutine that ended with an exception; handled tells whether the exception was taken care of. */
public final class FailedState {
    public final Throwable cause;
    public boolean handled;

    public FailedState(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
