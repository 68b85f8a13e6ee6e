package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

/** A task that takes listeners: running it completes it with the callable's result or failure. */
public final class ListenableFutureTask extends CancellableRequest implements RunnableFuture {
    public Callable callable;

    public ListenableFutureTask(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final void run() {
        Callable task = this.callable;
        // A cancelled or already run task does not run again.
        if (task == null || isDone()) {
            return;
        }
        try {
            set(task.call());
        } catch (Throwable t) {
            setException(t);
        }
    }

    @Override
    public final void afterDone() {
        this.callable = null;
    }
}
