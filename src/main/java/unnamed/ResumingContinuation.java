/*
 * A continuation that, when resumed, stores the result, sets the sign bit of state and calls its
 * processor's process again, passing null and itself.
 */
package unnamed;

public final class ResumingContinuation extends ContinuationBase {
    public int state;
    public Object result;
    public ValueReceiver sink;
    public final SuspendingSource processor;

    public ResumingContinuation(SuspendingSource processor, Dispatcher dispatcher) {
        super(dispatcher);
        this.processor = processor;
    }

    @Override
    public final Object resumeWith(Object object) {
        this.result = object;
        this.state |= Integer.MIN_VALUE;
        return this.processor.process(null, this);
    }
}
