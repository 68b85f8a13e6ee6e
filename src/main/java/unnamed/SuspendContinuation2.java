/*
 * Continuation that stores the resumed value, sets label's sign bit and re-enters owner.execute
 * with null and itself.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {
    public final SuspendSource owner;
    public int label;
    public Object result;

    public SuspendContinuation2(SuspendSource generator, Dispatcher2 handler) {
        super(handler);
        this.owner = generator;
    }

    @Override
    public final Object proceed(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
