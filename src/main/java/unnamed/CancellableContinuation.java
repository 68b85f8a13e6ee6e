package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.CoroutineContext;

/**
 * A suspended call that is resumed once or cancelled. Its state, read through stateUpdater, is the
 * value it was resumed with, or an ExceptionalCompletion when it failed or was cancelled.
 */
public class CancellableContinuation {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(CancellableContinuation.class, Object.class, "state");

    /** What tryFire hands back once it resumed the call. */
    public static final Symbol RESUMED = new Symbol("RESUMED", 0);

    public volatile Object state;
    public CoroutineContext context = EmptyCoroutineContext.EMPTY;
    public int mode;
    /** The slot the call waits in, told when the call is cancelled. */
    public Segment2 segment;
    public int index;

    /** Each way of ending the call keeps the first final state only. */
    public void complete(Object value) {
        stateUpdater.compareAndSet(this, null, value);
    }

    /** A call cancelled before it could be resumed hands value to onCancelled. */
    public void resumeWith(Object value, int mode, TriFunction onCancelled) {
        this.mode = mode;
        if (!stateUpdater.compareAndSet(this, null, value) && state instanceof ExceptionalCompletion && onCancelled != null) {
            onCancelled.invoke(((ExceptionalCompletion) state).cause, value, context);
        }
    }

    public Symbol tryFire(Object value, TriFunction onCancelled) {
        return stateUpdater.compareAndSet(this, null, value) ? RESUMED : null;
    }

    public void cancel(Object cause) {
        if (stateUpdater.compareAndSet(this, null, new ExceptionalCompletion((Throwable) cause, false)) && segment != null) {
            segment.onSlotCancelled(index, context);
        }
    }

    public void notifyCancelled(Segment2 segment, int index) {
        this.segment = segment;
        this.index = index;
    }

    public Throwable getExceptionalResult(Object state) {
        return state instanceof ExceptionalCompletion ? ((ExceptionalCompletion) state).cause : null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }
}
