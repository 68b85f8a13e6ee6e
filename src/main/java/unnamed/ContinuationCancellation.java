/*
 * Completion record for a cancelled continuation, carrying a cause and a handled flag plus a
 * resumed marker that is updated atomically.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationCancellation extends ExceptionalCompletion {

    /**
     * The updater finds its field by name, so renaming _resumed$volatile makes class
     * initialization fail.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation.class, "_resumed$volatile");

    // Accessed by name through resumedUpdater
    private volatile int _resumed$volatile = 0;

    public ContinuationCancellation(CancellableContinuation continuation, Throwable cause, boolean handled) {
        // A null cause is replaced by a CancellationException whose message names the
        // continuation.
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
    }
}
