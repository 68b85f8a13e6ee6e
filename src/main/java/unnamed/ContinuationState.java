/*
 * Holds a suspended call's resume state: invokeSuspend saves the resume value in result, marks
 * label, and re-enters MediaUtils2.runSuspendBlock with this object.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase {
    public ConnectionHolder connectionHolder;
    public Object result;
    public int label;

    public ContinuationState(Dispatcher2 dispatcher2) {
        super(dispatcher2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag that this continuation is being resumed
        this.label |= Integer.MIN_VALUE;
        return MediaUtils2.runSuspendBlock(null, null, this);
    }
}
