package unnamed;

/** A cold flow: collect emits its values into sink and may suspend. */
public interface AsyncSource {
    Object collect(FlowSink sink, Dispatcher2 continuation);
}
