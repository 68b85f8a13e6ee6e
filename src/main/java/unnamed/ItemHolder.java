package unnamed;

/** A controller's side of its connection to a session. */
public final class ItemHolder {
    /** The session, null until connected. */
    public ControllerCallback callback;
    public final int sessionId;

    public ItemHolder(int sessionId) {
        this.sessionId = sessionId;
    }
}
