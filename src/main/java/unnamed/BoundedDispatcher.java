package unnamed;

import java.util.ArrayDeque;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher that runs at most parallelism tasks at once on its parent: the tasks wait in a
 * queue, and each worker (MultiTaskRunnable mode 3) runs them in turn.
 */
public final class BoundedDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher parent;
    public final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int workers;

    public BoundedDispatcher(CoroutineDispatcher parent, int parallelism) {
        this.parent = parent;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        synchronized (queue) {
            queue.add(block);
            if (workers >= parallelism) {
                return;
            }
            workers++;
        }
        Runnable first = poll();
        if (first != null) {
            parent.dispatch(this, new MultiTaskRunnable(3, this, first, false));
        }
    }

    /** The next queued task; null when none is left, which ends the caller's turn as a worker. */
    public final Runnable poll() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) {
                workers--;
            }
            return next;
        }
    }
}
