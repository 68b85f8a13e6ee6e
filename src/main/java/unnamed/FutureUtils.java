package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Static helpers for futures.
 */
public final class FutureUtils {
    /** A future already done with null. */
    public static final FrameSource DONE = completed(null);

    /**
     * The value of a future that must already be done, read without reacting to interrupts.
     */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A future already done with value.
     */
    public static FrameSource completed(Object value) {
        SettableFuture future = new SettableFuture();
        future.trySet(value);
        return future;
    }

    /**
     * A future already failed with throwable.
     */
    public static FrameSource failed(Throwable throwable) {
        SettableFuture future = new SettableFuture();
        future.setException(throwable);
        return future;
    }
}
