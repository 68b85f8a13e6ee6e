package unnamed;

import java.util.ArrayList;

/* 
 * Flow that carries a context, a buffer capacity and an overflow policy.
 *
 * Fields:
 *   h - context
 *   i - capacity
 *   j - onBufferOverflow
 */

public abstract class ChannelFlow implements ee0 {
    public final er h;
    public final int i;
    public final ph j;

    public ChannelFlow(er h, int i, ph j) {
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @Override
    public Object a(wa0 collector, yq completion) {
        
        hk worker = new hk(collector, this, null, 0);
        
        ScopeCoroutine cs = new ScopeCoroutine(completion, completion.e());
        
        Object result = tn0.X(cs, cs, worker);
        
        // A suspension marker is passed straight up. Any other result is replaced by Unit2.INSTANCE, so the
        // worker's own return value never reaches the caller.
        if (result == nr.COROUTINE_SUSPENDED) {
            return result;
        }
        
        return Unit2.INSTANCE;
        
    }
    

    @Override
    public final va0 b(er context, int capacity, ph onBufferOverflow) {

        // Merge contexts
        er newContext = context.q(this.h);
        int newCapacity = capacity;
        ph newOverflow = onBufferOverflow;
        
        // Capacities are merged only when the caller passes SUSPEND. In any other case the given
        // capacity and overflow replace this flow's.
        if (onBufferOverflow == ph.SUSPEND) {
            
            // If this.i is -3, the given capacity is kept. If the given capacity is -3, this.i
            // wins. A -2 on either side makes the other side's value win.
            if (this.i != -3) {
                if (capacity == -3) {
                    newCapacity = this.i;
                } else if (this.i == -2) {
                    newCapacity = capacity;
                } else if (capacity != -2) {

                    // sum capacities, cap at MAX_VALUE on overflow
                    newCapacity = this.i + capacity;
                    // A sum past Integer.MAX_VALUE wraps to a negative number. For example,
                    // MAX_VALUE plus 1 becomes negative, so it is clamped back to MAX_VALUE.
                    if (newCapacity < 0) {
                        newCapacity = Integer.MAX_VALUE;
                    } 
                } else {
                    newCapacity = this.i;
                }
            }
            // With SUSPEND requested, this flow keeps its own overflow policy.
            newOverflow = this.j;
        }
        
        // short-circuit: if nothing changes, reuse this flow
        if (PlayerUtils.equalsNullable(newContext, this.h) 
                && newCapacity == this.i 
                && newOverflow == this.j) {
            return this;
        }
        
        // otherwise: return a copy with the merged parameters
        return this.d(newContext, newCapacity, newOverflow);
    }


    public abstract Object c(FlowProducerScope scope, yq continuation);

    public abstract ChannelFlow d(er context, int capacity, ph onBufferOverflow);

    
    @Override
    public String toString() {

        // Build a list of the parameters to show
        ArrayList<String> params = new ArrayList<>(4);

        // Only values that differ from s40.h, -3 and SUSPEND are listed. A flow with all three
        // defaults prints as Name[].
        s40 empty = s40.h;
        if (h != empty) {
            params.add("context=" + h);
        }

        if (i != -3) {
            params.add("capacity=" + i);
        }

        ph suspend = ph.SUSPEND;
        if (j != suspend) {
            params.add("onBufferOverflow=" + j);
        }

        // Format: ClassSimpleName[param1, param2, ...]
        return getClass().getSimpleName() + "[" + CollectionUtils.joinToString(params, ", ", null, null, null, 62) + "]";
    }

}
