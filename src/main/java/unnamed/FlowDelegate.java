/*
 * Wraps an upstream source so that each collection gets its own holder, initialized to
 * MediaUtil.NULL and shared between this delegate and the sink that forwards to the downstream.
 */
package unnamed;

public final class FlowDelegate implements AsyncSource {
    public final AsyncSource upstream;

    public FlowDelegate(AsyncSource source) {
        this.upstream = source;
    }

    @Override 
    public final Object collect(FlowSink flowSink, Dispatcher2 dispatcher2) {
        ConnectionHolder connectionHolder = new ConnectionHolder(0);
        connectionHolder.value = MediaUtil.NULL;
        Object collect = this.upstream.collect(new DistinctSink(this, connectionHolder, flowSink), dispatcher2);
        // The suspended marker is passed through; otherwise collection has finished and Unit is
        // returned.
        return collect == CoroutineSuspended.COROUTINE_SUSPENDED ? collect : Unit2.VALUE;
    }
}
