/*
 * Holds a suspended computation's saved locals, result and step label; resuming stores the result,
 * sets the label's sign bit while keeping its other bits, and hands itself to the owner's
 * dispatch.
 */
package unnamed;

import java.io.Serializable;

public final class ResumableState extends ContinuationBase {

    public Object savedObject;

    public Serializable savedSerializable;

    public int savedInt;

    public Object result;

    public int label;

    public final CoroutineOwner owner;

    public ResumableState(CoroutineOwner coroutineOwner, ContinuationBase contImpl) {
        super(contImpl);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object runResumed(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.dispatch(null, null, this);
    }
}
