package unnamed;

/**
 * Every context operation is forwarded to delegate. cause is only held and is not consulted by any
 * method here.
 */
public final class DelegatingSink implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable cause;

    public DelegatingSink(CoroutineContext coroutineContext, Throwable cause) {
        this.delegate = coroutineContext;
        this.cause = cause;
    }

    @Override
    public final Object fold(Object initial, Operation operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final ContextElement get(Key2 key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key2 key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.delegate.plus(coroutineContext);
    }
}
