/*
 * Connects an asynchronous call to a PendingResult. run invokes the call once, then copies the
 * returned future's value, failure or cancellation into the owner when that future completes.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Runs a call that gives a future, and completes the owner with that future's outcome.
 */
public final class ResultTask implements Runnable {
    public final PendingResult owner;
    public final ActionTask2 call;

    public ResultTask(PendingResult owner, ActionTask2 call) {
        this.owner = owner;
        this.call = call;
    }

    @Override
    public final void run() {
        // If the owner is already completed or cancelled, the call is never made.
        if (owner.isDone()) {
            return;
        }
        FrameSource result;
        try {
            result = (FrameSource) call.call();
        } catch (Throwable t) {
            owner.setException(t);
            return;
        }
        result.addListener(() -> {
            try {
                // The listener fires only once the future has settled. An ExecutionException is
                // unwrapped so the owner fails with the original cause.
                owner.set(FutureUtils.getDone(result));
            } catch (ExecutionException e) {
                owner.setException(e.getCause());
            } catch (CancellationException e) {
                owner.cancel(false);
            }
        }, DirectExecutor.INSTANCE);
    }
}
