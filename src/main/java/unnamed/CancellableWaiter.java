package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A suspended call that can be resumed once, tried for resumption, or cancelled. */
public interface CancellableWaiter {
    CoroutineContext getTarget();

    void complete(Object value);

    void subscribe(Object value, ResultCallback callback);

    Symbol tryFire(Object value, ResultCallback callback);

    void cancel(Object cause);
}
