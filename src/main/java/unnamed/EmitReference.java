/*
 * Function-reference object for FlowSink.emit: invoke casts its three arguments to sink, value and
 * continuation and forwards them directly.
 */
package unnamed;

public final class EmitReference extends ReflectiveCall implements TriFunction {
    /**
     * Shared instance; arity 3 and the JVM signature describe the referenced emit method to the
     * parent.
     */
    public static final EmitReference INSTANCE = new EmitReference(3, FlowSink.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object sink, Object value, Object continuation) {
        return ((FlowSink) sink).emit(value, (Dispatcher2) continuation);
    }

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
