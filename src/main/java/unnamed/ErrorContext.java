package unnamed;

/** A job as the coroutine context holds it: isRunning is false once it completed or was cancelled. */
public interface ErrorContext {
    boolean isRunning();
}
