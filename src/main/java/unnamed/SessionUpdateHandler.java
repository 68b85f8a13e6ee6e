/*
 * Batches requests to tell connected controllers about the current item and timeline, then sends
 * one update per batch on its looper. requestUpdate folds the two flags into the pending state and
 * posts message 1 only if none is already queued. handleMessage refreshes the owner's item info
 * from the player, prepares one item for all controllers and calls each connected controller's
 * callback. For each client it records the timeline and item id last sent, so the next update can
 * mark them as unchanged. Both flags return to true after each send.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;

public final class SessionUpdateHandler extends Handler {
    public final ControllerHost owner;
    /**
     * Both flags start true and requests can only lower them until the next send resets them, so
     * one false request in a batch wins.
     */
    public boolean timelineChanged = true;
    public boolean mediaItemChanged = true;

    public SessionUpdateHandler(ControllerHost controllerHost, Looper looper) {
        super(looper);
        this.owner = controllerHost;
    }

    public final void requestUpdate(boolean timelineChanged, boolean mediaItemChanged) {
        // e.g. the requests (true, false) and then (true, true), made before the message runs,
        // leave timelineChanged true and mediaItemChanged false.
        this.timelineChanged = this.timelineChanged && timelineChanged;
        this.mediaItemChanged = this.mediaItemChanged && mediaItemChanged;
        // At most one message 1 is queued, so a burst of requests produces a single send.
        if (!hasMessages(1)) {
            sendEmptyMessage(1);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        ControllerHost controllerHost = owner;
        ServiceBinder serviceBinder = controllerHost.binder;
        if (message.what != 1) {
            // Only message 1 is posted by requestUpdate; any other what is rejected.
            throw new IllegalStateException("Invalid message what=" + message.what);
        }
        MediaItemInfo2 previousItemInfo = controllerHost.itemInfo;
        controllerHost.verifyThread();
        Timeline timeline = controllerHost.player.getTimeline();
        controllerHost.verifyThread();
        // Refreshes the stored item info with the player's current timeline and position while
        // keeping its change reason; verifyThread runs before each access to the player.
        controllerHost.itemInfo = previousItemInfo.withTimeline(timeline, controllerHost.player.getPositionInfo(), controllerHost.itemInfo.changeReason);
        // The flags are read once, so every controller in this pass is judged the same way.
        boolean timelineChanged = this.timelineChanged;
        boolean mediaItemChanged = this.mediaItemChanged;
        // The item is adjusted and finalized once, and the same object goes to every controller.
        MediaItemInfo2 item = serviceBinder.finalizeItemInfo(serviceBinder.adjustItemInfo(controllerHost.itemInfo));
        ItemId itemId = item.itemId;
        Timeline timeline2 = item.timeline;
        ConnectionRegistry registry = serviceBinder.controllers;
        List controllers = registry.getControllers();
        ArrayMap arrayMap = (ArrayMap) registry.sessions;
        for (int i = 0; i < controllers.size(); i++) {
            ControllerInfo controllerInfo = (ControllerInfo) controllers.get(i);
            try {
                if (registry.isConnected(controllerInfo)) {
                    registry.ensureLocked();
                    ClientSession clientSession = (ClientSession) arrayMap.get(controllerInfo);
                    // getClass on a missing session throws NullPointerException, so a connected
                    // controller must have a registered session.
                    clientSession.getClass();
                    Timeline timeline3 = clientSession.timeline;
                    registry.ensureLocked();
                    ClientSession clientSession2 = (ClientSession) arrayMap.get(controllerInfo);
                    clientSession2.getClass();
                    ItemId itemId2 = clientSession2.itemId;
                    // e.g. if the flag is true and the new timeline equals the one this client
                    // last received, the callback is told the timeline is unchanged; a false flag
                    // always reports it as changed.
                    boolean sameTimeline = timelineChanged && timeline2.equals(timeline3);
                    boolean sameItem = mediaItemChanged && itemId.equals(itemId2);
                    SessionHandler sessionHandler = registry.getSessionHandler(controllerInfo);
                    int sequence;
                    if (sessionHandler != null) {
                        // Each call gets the next sequence number from the controller's handler; a
                        // system controller without a handler is sent sequence 0.
                        sequence = sessionHandler.nextSequence();
                    } else {
                        // Stops dispatching to the remaining controllers.
                        if (!controllerHost.isSystemController(controllerInfo)) {
                            break;
                        }
                        sequence = 0;
                    }
                    registry.ensureLocked();
                    ClientSession clientSession3 = (ClientSession) arrayMap.get(controllerInfo);
                    registry.ensureLocked();
                    ClientSession clientSession4 = (ClientSession) arrayMap.get(controllerInfo);
                    registry.ensureLocked();
                    ClientSession clientSession5 = (ClientSession) arrayMap.get(controllerInfo);
                    PlaybackState2 playbackState = clientSession5 != null ? clientSession5.playbackState : null;
                    controllerHost.verifyThread();
                    // Builds the playback state from the one this client last had (null when no
                    // session is found) and the player's current state.
                    PlaybackState2 newPlaybackState = BaseUnsafeSync.createPlaybackState(playbackState, controllerHost.player.getPlaybackState());
                    ControllerCallback callback = controllerInfo.callback;
                    callback.getClass();
                    try {
                        callback.onItemInfoChanged(sequence, item, newPlaybackState, sameTimeline, sameItem);
                        // When unchanged, the client's stored timeline and id are kept; otherwise
                        // the new ones are stored, so the next comparison is made against what was
                        // last sent.
                        Timeline newTimeline = sameTimeline ? timeline3 : timeline2;
                        ItemId itemId3 = sameItem ? itemId2 : itemId;
                        registry.ensureLocked();
                        ClientSession clientSession6 = (ClientSession) arrayMap.get(controllerInfo);
                        if (clientSession6 != null) {
                            clientSession6.timeline = newTimeline;
                            clientSession6.itemId = itemId3;
                        }
                    } catch (DeadObjectException e) {
                        // A dead remote process removes the controller from the registry; other
                        // remote failures are logged and the loop moves on.
                        serviceBinder.controllers.removeController(controllerInfo);
                    } catch (RemoteException e2) {
                        MediaUtils3.logWarningWithCause("MediaSessionImpl", "Exception in " + controllerInfo, e2);
                    }
                }
            } catch (DeadObjectException e3) {
                serviceBinder.controllers.removeController(controllerInfo);
            } catch (RemoteException e4) {
                MediaUtils3.logWarningWithCause("MediaSessionImpl", "Exception in " + controllerInfo, e4);
            }
        }
        // The flags are reset after every send, including one that stopped early, so the next
        // batch starts from true.
        this.timelineChanged = true;
        this.mediaItemChanged = true;
    }
}
