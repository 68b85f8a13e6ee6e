package unnamed;

/** A flow's collector: emit takes one value and may suspend (then it returns COROUTINE_SUSPENDED). */
public interface FlowSink {
    Object emit(Object value, Dispatcher2 continuation);
}
