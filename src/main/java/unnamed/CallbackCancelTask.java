/*
 * Disposable handle that cancels a scheduled DelayedRunnable by removing it from the owning
 * dispatcher's handler; disposing after it has already run changes nothing.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public final class CallbackCancelTask implements DisposableHandle {
    public final HandlerDispatcher owner;
    public final DelayedRunnable callback;

    public CallbackCancelTask(HandlerDispatcher handlerDispatcher, DelayedRunnable handlerTask) {
        owner = handlerDispatcher;
        callback = handlerTask;
    }

    @Override
    public final void dispose() {
        owner.handler.removeCallbacks(callback);
    }
}
