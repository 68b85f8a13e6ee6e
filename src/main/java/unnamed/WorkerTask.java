/*
 * Adapts a Worker to ValueProvider: kind 0 runs doWork on the calling thread and returns its
 * result. Every other kind throws IllegalStateException.
 */
package unnamed;

import androidx.work.Worker;

public final class WorkerTask implements ValueProvider {
    public final int kind;
    public final Worker worker;

    public WorkerTask(Worker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final Object getValue2() {
        switch (this.kind) {
            case 0:
                return worker.doWork();
            default:
                worker.getClass();
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }
}
