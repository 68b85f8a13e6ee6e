package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Frame of a plain suspend block started in context: resuming it hands the block's result on. */
public final class ContextContinuationImpl extends ContinuationBase {
    public ContextContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
