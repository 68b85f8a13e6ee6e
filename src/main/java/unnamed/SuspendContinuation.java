/*
 * Continuation for a suspending RetryFlow call. invokeSuspend stores the resumed result, sets the
 * sign bit of state and calls source.invoke again with itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {

    public final RetryFlow source;
    public Object result;
    public int state;

    public FlowSink collector;
    public RetryFlow flow;
    public Throwable failure;
    public long savedOffset;

    public SuspendContinuation(RetryFlow source, Dispatcher2 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state = state | Integer.MIN_VALUE;
        return source.invoke(null, this);
    }
}
