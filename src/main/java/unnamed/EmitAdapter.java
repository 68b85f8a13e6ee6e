/*
 * Adapts a producer channel to a flow sink: each emitted value is sent to the channel.
 */
package unnamed;

public final class EmitAdapter implements FlowSink {
    public final SendTarget delegate;

    public EmitAdapter(ProducerChannel channel) {
        this.delegate = channel;
    }

    @Override
    public final Object emit(Object t, Dispatcher2 dispatcher2) {
        Object result = this.delegate.send(dispatcher2, t);
        // The suspension marker is passed through so the caller suspends; any other send result
        // collapses to the unit value.
        if (result == CoroutineSuspended.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit2.INSTANCE;
    }
}
