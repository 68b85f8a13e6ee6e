/*
 * Waits for a future's result from a coroutine. If the future has already finished, its value is
 * read at once. Otherwise a cancellable continuation is resumed by a listener on the future, and
 * cancelling it is tied to the worker. Execution failures are unwrapped to their cause, and any
 * throwable is rethrown unchecked.
 */
package unnamed;

import androidx.work.Worker;

import java.util.concurrent.ExecutionException;

import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class FutureAwaiter {

    public static final String TAG;

    static {
        // The tag is built once when the class loads and is checked to be non-null.
        String tag = WorkLogger.tagWithPrefix("WorkerWrapper");
        PlayerUtils.requireNotNullNamed(tag, "tagWithPrefix(...)");
        TAG = tag;
    }

    public static final Object awaitFuture(
            FrameSource future, Worker worker, ArityLambda owner) {
        try {
            try {
                boolean done = future.isDone();
                boolean interrupted = false;
                if (done) {
                    // Already finished: read the result, retrying on interrupts and restoring the flag afterwards
                    while (true) {
                        Object result;
                        try {
                            result = future.get();
                        } catch (InterruptedException e) {
                            interrupted = true;
                            continue;
                        } catch (Throwable e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        return result;
                    }
                }
            } catch (ExecutionException e2) {
                // The future's own failure surfaces as its cause rather than as the
                // ExecutionException wrapper.
                Throwable cause = e2.getCause();
                PlayerUtils.requireNotNull(cause);
                throw cause;
            }
            // The future is not done yet, so FutureResumer resumes the continuation when it
            // completes; the listener is registered with DirectExecutor.INSTANCE as its executor.
            CancellableContinuationImpl continuation = new CancellableContinuationImpl(AppUtilsKt.intercepted(owner), 1);
            continuation.initCancellability();
            future.addListener(new FutureResumer(future, continuation, 0), DirectExecutor.INSTANCE);
            // Cancelling the continuation hands the worker and the future to WorkerCancellation.
            continuation.invokeOnCancellation(new WorkerCancellation(worker, future));
            // getResult returns the coroutine suspension marker instead of a value while the
            // future is still pending.
            Object completed = continuation.getResult();
            Object coroutineSuspended = CoroutineSuspended.COROUTINE_SUSPENDED;
            return completed;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Throws any throwable, checked or not, without a throws clause; the RuntimeException return
     * type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
