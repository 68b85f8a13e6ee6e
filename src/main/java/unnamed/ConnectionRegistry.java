package unnamed;

import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The controllers connected to a session, each with its ClientSession. Used on the session's
 * thread only.
 */
public final class ConnectionRegistry {
    public final ControllerHost host;
    public final ArrayMap sessions = new ArrayMap();

    public ConnectionRegistry(ControllerHost host) {
        this.host = host;
    }

    /** A controller that connects again keeps its session and gets the new commands. */
    public void addController(IBinder binder, ControllerInfo controller, SessionCommands sessionCommands, PlayerCommands playerCommands) {
        ensureLocked();
        ClientSession session = (ClientSession) sessions.get(controller);
        if (session == null) {
            sessions.put(controller, new ClientSession(binder, sessionCommands, playerCommands));
        } else {
            session.sessionCommands = sessionCommands;
            session.playerCommands = playerCommands;
        }
    }

    public void removeController(ControllerInfo controller) {
        ensureLocked();
        sessions.remove(controller);
    }

    public boolean isConnected(ControllerInfo controller) {
        ensureLocked();
        return sessions.get(controller) != null;
    }

    public List getControllers() {
        ensureLocked();
        return new ArrayList(sessions.keySet());
    }

    /** The controller connected through binder, or null. */
    public ControllerInfo getController(IBinder binder) {
        ensureLocked();
        for (Object controller : sessions.keySet()) {
            if (((ClientSession) sessions.get(controller)).binder == binder) {
                return (ControllerInfo) controller;
            }
        }
        return null;
    }

    /** Runs the player commands queued for controller, in order. */
    public void onCommandHandled(ControllerInfo controller) {
        ensureLocked();
        ClientSession session = (ClientSession) sessions.get(controller);
        Runnable command;
        while (session != null && (command = (Runnable) session.commandQueue.poll()) != null) {
            command.run();
        }
    }

    public SessionHandler getSessionHandler(ControllerInfo controller) {
        ensureLocked();
        ClientSession session = (ClientSession) sessions.get(controller);
        return session != null ? session.handler : null;
    }

    /** The sessions map is not synchronized, so it may be used on the session's thread only. */
    public void ensureLocked() {
        if (Looper.myLooper() != host.handler.getLooper()) {
            throw new IllegalStateException("Controllers are accessed from a wrong thread");
        }
    }
}
