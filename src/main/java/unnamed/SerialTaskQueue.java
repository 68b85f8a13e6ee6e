package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks on an executor one at a time, in the order they came.
 */
public final class SerialTaskQueue implements Executor {
    public final Executor executor;
    public final ArrayDeque tasks = new ArrayDeque();
    public final Object lock = new Object();
    public Runnable active;

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            // Each task starts the next one when it ends (MultiTaskRunnable kind 7).
            tasks.add(new MultiTaskRunnable(this, command, 7));
            if (active == null) {
                release();
            }
        }
    }

    /** Starts the next task, if any; called under lock. */
    public void release() {
        active = (Runnable) tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
