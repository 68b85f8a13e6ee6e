package unnamed;

import android.os.Bundle;

/** A controller's channel to its connected session: the session commands it may send, and sending them. */
public final class TargetWriter {
    public final ControllerConnector connector;
    /** The session commands granted when the controller connected. */
    public SessionCommands sessionCommands = SessionCommands.EMPTY;
    /** The controller's id in its session. */
    public int id;

    public TargetWriter(ControllerConnector connector) {
        this.connector = connector;
    }

    public final boolean isReady() {
        return connector.session != null && !connector.session.isReleased();
    }

    /** The session commands the controller may send now: none until it is connected. */
    public final SessionCommands snapshot() {
        return isReady() ? sessionCommands : SessionCommands.EMPTY;
    }

    /** Sends a custom command to the session, whose callback answers it. */
    public final FrameSource connect(SessionCommandInfo command, Bundle extras) {
        return connector.session.onCustomCommand(null, command, extras);
    }
}
