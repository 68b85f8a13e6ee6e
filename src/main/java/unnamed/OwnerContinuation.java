/*
 * Continuation frame for ContinuationOwner.run that stores the resumed result and a label, and
 * re-enters run with itself on each resume.
 */
package unnamed;

public final class OwnerContinuation extends ContinuationBase {

    
    public final ContinuationOwner owner;

    public Object result;

    
    public int label;

    public OwnerContinuation(ContinuationOwner owner, final ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the top bit of label is set; the lower bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        ContinuationOwner owner = this.owner;
        return ContinuationOwner.run(owner, this);
    }
}
