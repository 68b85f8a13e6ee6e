package unnamed;

/** The state of a coroutine or continuation that ended with an exception; handled once reported. */
public class ExceptionalCompletion {
    public final Throwable cause;
    public volatile boolean handled;

    public ExceptionalCompletion(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    @Override
    public String toString() {
        return "CompletedExceptionally[" + cause + ']';
    }
}
