package unnamed;

/**
 * A media session: joins a player to the playback service, its media notification and the
 * platform's media controls. Built from a MediaSessionState and released by its owner.
 */
public final class ControllerRecord {
    public final ControllerHost a;
    /** The default connection result, built once by MediaCallback.onConnect. */
    public SessionConfig b;

    public ControllerRecord(MediaSessionState builder) {
        this.a = new ControllerHost(this, builder);
    }

    public final void release() {
        a.release();
    }
}
