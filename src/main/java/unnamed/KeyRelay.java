package unnamed;

/** Holds back a play/pause key of the session briefly, so a second press makes a double tap. */
public final class KeyRelay {
    public final ControllerHost host;
    /** The held key's task, until it runs. */
    public Runnable pending;

    public KeyRelay(ControllerHost host) {
        this.host = host;
    }
}
