/*
 * Future that hands waiting, completion checks, listeners and toString to a FutureTagDescriber
 * delegate, while holding its FutureHolder only through a weak reference. After a cancel that
 * succeeds, a holder that is still reachable has its tag and completer cleared and its fallback
 * set to null; if the holder has been collected, only the delegate is cancelled.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakListenableFuture implements FrameSource {
    public final FutureTagDescriber delegate = new FutureTagDescriber(this);
    public final WeakReference ownerRef;

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        return delegate.get(timeout, unit);
    }

    public WeakListenableFuture(FutureHolder futureHolder) {
        ownerRef = new WeakReference<>(futureHolder);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        delegate.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Fetched before cancelling, so the holder is cleared afterwards only if it still exists.
        FutureHolder futureHolder = (FutureHolder) ownerRef.get();
        boolean cancelled = delegate.cancel(mayInterruptIfRunning);
        // The holder is cleared only when the delegate reports that this call cancelled it; when
        // cancel returns false the holder is left as it is.
        if (cancelled && futureHolder != null) {
            futureHolder.tag = null;
            futureHolder.completer = null;
            futureHolder.fallback.set(null);
        }
        return cancelled;
    }

    @Override
    public final boolean isCancelled() {
        // Cancelled means the delegate's stored value is a Cancellation marker rather than a
        // result.
        return delegate.value instanceof Cancellation;
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
