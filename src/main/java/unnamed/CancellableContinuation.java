package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A suspended call that is resumed once or cancelled. Its state, read through stateUpdater, is the
 * value it was resumed with, or an ExceptionalCompletion when it failed or was cancelled.
 */
public class CancellableContinuation {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(CancellableContinuation.class, Object.class, "state");

    public volatile Object state;

    public Throwable getExceptionalResult(Object state) {
        return state instanceof ExceptionalCompletion ? ((ExceptionalCompletion) state).cause : null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }
}
