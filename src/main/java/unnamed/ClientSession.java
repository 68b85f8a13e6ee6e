package unnamed;

import android.os.IBinder;

import java.util.ArrayDeque;

/**
 * A connected controller as its session keeps it: its binder, call numbering, the commands it may
 * use, and the timeline and tracks it was last sent.
 */
public final class ClientSession {
    public final IBinder binder;
    public final SessionHandler handler = new SessionHandler();
    public SessionCommands sessionCommands;
    public PlayerCommands playerCommands;
    public Timeline timeline;
    public TracksInfo itemId;
    /** Player commands waiting to run, in order; ConnectionRegistry.onCommandHandled runs them. */
    public final ArrayDeque commandQueue = new ArrayDeque();

    public ClientSession(IBinder binder, SessionCommands sessionCommands, PlayerCommands playerCommands) {
        this.binder = binder;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
    }
}
