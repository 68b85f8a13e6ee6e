/*
 * Wraps a coroutine context together with a Throwable and forwards fold, get, minusKey and plus to
 * the wrapped context, so it acts as that context while carrying the cause alongside.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class DelegatingSink implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable cause;

    public DelegatingSink(CoroutineContext coroutineContext, Throwable cause) {
        this.delegate = coroutineContext;
        this.cause = cause;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // The result is whatever the delegate returns, so a context built with plus is no longer a
        // DelegatingSink and no longer carries the cause.
        return this.delegate.plus(coroutineContext);
    }
}
