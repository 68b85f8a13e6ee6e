/*
 * Drops a value equal to the one passed just before it and forwards the rest downstream. The
 * previous value lives in a holder that outlives each call, and MediaUtil.NULL there marks that
 * nothing has been passed yet.
 */
package unnamed;

import java.util.Objects;

/** FlowDelegate's collector: passes a value on only when it differs from the one passed before. */
public final class DistinctSink implements FlowSink {
    public final FlowDelegate flow;
    public final ConnectionHolder previous;
    public final FlowSink downstream;

    public DistinctSink(FlowDelegate flow, ConnectionHolder previous, FlowSink downstream) {
        this.flow = flow;
        this.previous = previous;
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Dispatcher2 continuation) {
        Object last = previous.value;
        // Equality is by equals, so a null after a null is dropped too.
        if (last != MediaUtil.NULL && Objects.equals(last, value)) {
            return Unit2.INSTANCE;
        }
        previous.value = value;
        return downstream.emit(value, continuation);
    }
}
