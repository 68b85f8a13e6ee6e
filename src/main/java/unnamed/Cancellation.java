package unnamed;

/**
 * The value of a cancelled future: whether it was cancelled with interruption, and why.
 */
public final class Cancellation {
    public final boolean interrupt;
    public final Throwable cause;

    public Cancellation(boolean interrupt, Throwable cause) {
        this.interrupt = interrupt;
        this.cause = cause;
    }
}
