package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * A suspend function's frame on the stdlib's continuations: invokeSuspend is its step. intercepted
 * caches the continuation AppUtilsKt.intercepted made for it.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    public Continuation intercepted;

    public ContinuationBase(Continuation completion) {
        super(completion);
    }

    public ContinuationBase(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
