/*
 * Coroutine whose completion wakes a thread parked while waiting for it. onCompletion unparks the
 * stored waiter only when completion runs on a different thread, since a waiter running the
 * completion itself is not parked.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import java.util.concurrent.locks.LockSupport;

public final class ParkedThreadResumer extends AbstractCoroutine {
    public final Thread waiter;
    public final EventLoop continuation;

    public ParkedThreadResumer(CoroutineContext coroutineContext, Thread thread, EventLoop eventLoop) {
        super(coroutineContext, true);
        this.waiter = thread;
        this.continuation = eventLoop;
    }

    @Override
    public final void onCompletion(Object state) {
        Thread thread = Thread.currentThread();
        Thread waiter = this.waiter;
        if (!PlayerUtils.equalsNullable(thread, waiter)) {
            LockSupport.unpark(waiter);
        }
    }
}
