package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/** Frame of a plain suspend block started in the empty context: resuming it hands the block's result on. */
public final class RestrictedContinuationImpl extends ContinuationBase {
    public RestrictedContinuationImpl(Continuation completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
