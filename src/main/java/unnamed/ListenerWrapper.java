package unnamed;

/** The events a player listener is told happened together. */
public final class ListenerWrapper {
    public final sa0 flags;

    public ListenerWrapper(sa0 flags) {
        this.flags = flags;
    }
}
