package unnamed;

/** Binds a player's analytics to the state it reports on. */
public final class ControllerBinder {
    public final ProviderState state;

    public ControllerBinder(ProviderState state) {
        this.state = state;
    }
}
