/*
 * Coroutine dispatcher that posts each block to its HandlerQueue, with mode 2 for yields and mode
 * 6 for normal dispatch. The context argument is not used.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class HandlerDispatcher2 extends BaseDispatcher {
    public HandlerQueue handler;

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        HandlerQueue.enqueue(this.handler, block, 2);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        HandlerQueue.enqueue(this.handler, block, 6);
    }
}
