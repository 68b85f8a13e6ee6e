package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job's state: EmptyJobState while it has no handlers, one handler node, a HandlerNodeList list of them, or its final
 * result. h updates it atomically.
 */
public class JobSupport implements CoroutineJob {
    public static final AtomicReferenceFieldUpdater h = AtomicReferenceFieldUpdater.newUpdater(JobSupport.class, Object.class, "state");

    public volatile Object state = EmptyJobState.j;

    /** Cancels the job: an unfinished job ends with the cause, a CancellationException if none. */
    public final void d(CancellationException cause) {
        Throwable c = cause != null ? cause : new CancellationException("Job was cancelled");
        Object current;
        do {
            current = h.get(this);
        } while (current instanceof IncompleteJobState && !h.compareAndSet(this, current, new ExceptionalCompletion(c, false)));
    }
}
