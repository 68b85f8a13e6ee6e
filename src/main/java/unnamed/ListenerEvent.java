package unnamed;

/** An event of the player's statistics listeners that carries no data. */
public final class ListenerEvent implements ActionSink {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        // No statistics listener acts on these events.
    }
}
