package unnamed;

/** Takes one value: a listener event, an item or a callback argument, as the implementer expects. */
public interface ActionSink {
    void accept(Object obj);
}
