package unnamed;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * WorkManager's task executor: runs the work runtime's bookkeeping one task at a time on its
 * serial executor, also as a coroutine dispatcher (eventLoop).
 */
public final class TaskExecutor implements Executor {
    public final Executor serial;
    /** Where the processor's callbacks run: this executor itself. */
    public final TaskExecutor executor = this;
    public final CoroutineDispatcher eventLoop;

    public TaskExecutor(Executor serial) {
        this.serial = serial;
        this.eventLoop = ExecutorsKt.from(serial);
    }

    @Override
    public final void execute(Runnable task) {
        serial.execute(task);
    }
}
