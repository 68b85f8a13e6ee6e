package unnamed;

import androidx.work.Worker;

/** Runs when the wait for a worker's future is cancelled: the worker is stopped and the future cancelled. */
public final class WorkerCancellation implements Transformer {
    public final Worker worker;
    public final FrameSource future;

    public WorkerCancellation(Worker worker, FrameSource future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public final Object transform(Object cause) {
        worker.stop();
        future.cancel(false);
        return Unit2.INSTANCE;
    }
}
