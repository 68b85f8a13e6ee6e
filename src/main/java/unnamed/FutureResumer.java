/*
 * Runs as a listener once the future is done and passes its outcome to the continuation, as a
 * value, as a failure or as a cancellation.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import kotlinx.coroutines.CancellableContinuationImpl;

/** Resumes a continuation with the outcome of the future it waits for, once the future is done. */
public final class FutureResumer implements Runnable {
    public final FrameSource future;
    public final CancellableContinuationImpl<Object> continuation;
    public final int kind;

    public FutureResumer(FrameSource future, CancellableContinuationImpl<Object> continuation, int kind) {
        this.future = future;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Checked first because get on a cancelled future throws CancellationException, which the
        // ExecutionException catch would not handle.
        if (future.isCancelled()) {
            continuation.cancel(null);
            return;
        }
        try {
            continuation.resumeWith(FutureUtils.getDone(future));
        } catch (ExecutionException e) {
            // The future's own error is unwrapped, so the waiting coroutine sees the original
            // exception.
            continuation.resumeWith(kotlin.ResultKt.createFailure(e.getCause()));
        }
    }
}
