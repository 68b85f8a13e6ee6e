package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job's state: q8 while it has no handlers, one handler node, an fc1 list of them, or its final
 * result. h updates it atomically.
 */
public class yo0 implements qo0 {
    public static final AtomicReferenceFieldUpdater h = AtomicReferenceFieldUpdater.newUpdater(yo0.class, Object.class, "state");

    public volatile Object state = q8.j;

    /** Cancels the job: an unfinished job ends with the cause, a CancellationException if none. */
    public final void d(CancellationException cause) {
        Throwable c = cause != null ? cause : new CancellationException("Job was cancelled");
        Object current;
        do {
            current = h.get(this);
        } while (current instanceof tl0 && !h.compareAndSet(this, current, new ExceptionalCompletion(c, false)));
    }
}
