package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The session's side toward its controllers; their calls run on the session's thread.
 */
public final class ServiceBinder {
    public final ControllerHost host;
    public final ConnectionRegistry controllers;
    /** Controllers whose connection request waits for the session's answer. */
    public final CopyOnWriteArraySet pending = new CopyOnWriteArraySet();
    /** The session-unique stand-in of each track group the player has shown. */
    public final IdentityHashMap uniqueTrackGroups = new IdentityHashMap();

    public ServiceBinder(ControllerHost host) {
        this.host = host;
        this.controllers = new ConnectionRegistry(host);
    }

    /** The session's binder; the session is reached in this process only. */
    public final Binder binder = new Binder();

    public final IBinder asBinder() {
        return binder;
    }

    public final void dispatch(Runnable runnable) {
        Util.postOrRun(host.handler, runnable);
    }

    /** Stops answering controllers: the pending and the connected ones are dropped. */
    public final void stop() {
        pending.clear();
        for (Object controller : controllers.getControllers()) {
            controllers.removeController((ControllerInfo) controller);
        }
    }

    /** Runs a session command's task for the controller calling through caller; one not allowed it gets -4. */
    public final void dispatchSessionTask(RemoteCloseable caller, int seq, SessionCommandInfo command, int commandCode, SessionTask task) {
        ControllerInfo controller = controllers.getController(caller.asBinder());
        ClientSession session = controller == null ? null : (ClientSession) controllers.sessions.get(controller);
        if (session == null) {
            return;
        }
        if (command != null ? session.sessionCommands.commands.contains(command) : session.sessionCommands.contains2(commandCode)) {
            task.execute(host, controller, seq);
        } else {
            sendResult(host, controller, seq, new Bundle3(-4));
        }
    }

    /** Queues a player command's task until onCommandHandled; one not allowed it gets -4 at once. */
    public final void queuePlayerCommand(ControllerInfo controller, int seq, int commandCode, SessionTask task) {
        ClientSession session = (ClientSession) controllers.sessions.get(controller);
        if (session == null) {
            return;
        }
        if (!session.playerCommands.contains(commandCode)) {
            sendResult(host, controller, seq, new Bundle3(-4));
            return;
        }
        session.commandQueue.add((Runnable) () -> task.execute(host, controller, seq));
    }

    public final void handlePlayRequest(ControllerInfo controller, int seq) {
        queuePlayerCommand(controller, seq, 1, wrapPlayerTask((session, c, s) -> {
            session.play();
            return null;
        }));
    }

    /** A player command's task that answers success once it ran. */
    public static SessionTask wrapPlayerTask(SessionTask task) {
        return new SessionTaskWrapper(task, 0);
    }

    /** Sends a controller the result of its call seq; a controller that is gone is only logged. */
    public static void sendResult(ControllerHost host, ControllerInfo controller, int seq, Bundle3 result) {
        try {
            controller.e.onMetadata(seq, result);
        } catch (RemoteException e) {
            Logger.warn("MediaSessionStub", "Failed to send result to controller " + controller, e);
        }
    }

    /**
     * The info with each track group under an id unique in this session ("n:id"), so controllers
     * can tell apart groups that two sources gave the same id; a group keeps its id across updates.
     */
    public final MediaItemInfo2 adjustItemInfo(MediaItemInfo2 info) {
        ArrayList groups = new ArrayList();
        for (Object entry : info.itemId.entries) {
            TrackGroupInfo group = (TrackGroupInfo) entry;
            SessionState unique = (SessionState) uniqueTrackGroups.get(group.mediaTrackGroup);
            if (unique == null) {
                SessionState original = group.mediaTrackGroup;
                unique = new SessionState(uniqueTrackGroups.size() + ":" + original.id, original.key, original.formats);
                uniqueTrackGroups.put(original, unique);
            }
            groups.add(new TrackGroupInfo(unique, group.trackSupport));
        }
        MediaItemInfo2 adjusted = info.withPosition(info.positionSnapshot);
        adjusted.itemId = new TracksInfo(groups);
        return adjusted;
    }

    /** The info as sent to controllers: its track list can no longer change. */
    public final MediaItemInfo2 finalizeItemInfo(MediaItemInfo2 info) {
        MediaItemInfo2 sent = info.withPosition(info.positionSnapshot);
        sent.itemId = new TracksInfo(Collections.unmodifiableList(new ArrayList(info.itemId.entries)));
        return sent;
    }
}
