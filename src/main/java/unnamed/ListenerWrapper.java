package unnamed;

/** The events a player listener is told happened together. */
public final class ListenerWrapper {
    public final FlagSet flags;

    public ListenerWrapper(FlagSet flags) {
        this.flags = flags;
    }
}
