/*
 * Resumable step that records a result, marks label and passes itself back to its StateMachine.
 */
package unnamed;

public final class ResumableState2 extends ContinuationBase {
    public MultiTypeHolder state;
    public Object result;
    public int label;
    public final StateMachine stateMachine;

    public ResumableState2(StateMachine stateMachine, ContinuationBase continuationBase) {
        super(continuationBase);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        // Sets the high bit of label and leaves the lower bits as they were, before advancing.
        this.label |= 0x80000000;
        return this.stateMachine.advance(this);
    }
}
