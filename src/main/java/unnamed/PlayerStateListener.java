/*
 * Applies one fixed requested playback state to a held item and reports command results with that
 * same state. On an attached item whose requested state differs, the state is stored and merged
 * with the item's base state. Only when the merged effective state changes are the button lists
 * recomputed, listeners sent event 13, and the connector callback told if the resolved buttons
 * differ.
 */
package unnamed;

import android.os.Looper;
import android.os.RemoteException;

import java.util.Objects;

public final class PlayerStateListener implements ItemConsumer, RemoteResultCallback {
    public final PlaybackState2 parameters;

    public PlayerStateListener(PlaybackState2 playbackState) {
        this.parameters = playbackState;
    }

    @Override // unnamed.ItemConsumer
    public void accept2(ItemHolder item) {
        boolean contentsChanged;
        boolean buttonsChanged;
        ControllerConnector connector = item.connector;
        if (item.isAttached()) {
            if (!Objects.equals(item.requestedState, this.parameters)) {
                PlaybackState2 playbackState2 = this.parameters;
                item.requestedState = playbackState2;
                PlaybackState2 playbackState22 = item.effectiveState;
                PlaybackState2 merged = item.mergeState(item.baseState, playbackState2);
                // effectiveState must be assigned before layoutButtons is called, because that
                // call reads item.effectiveState rather than the local merged value.
                item.effectiveState = merged;
                if (!merged.equals(playbackState22)) {
                    SizedList immutableList = item.resolvedButtons;
                    SizedList immutableList2 = item.visibleButtons;
                    SizedList resolved = ItemHolder.resolveButtons(item.preferences, item.customLayout, item.availableCommands, merged, item.flags);
                    item.resolvedButtons = resolved;
                    item.visibleButtons = ItemHolder.layoutButtons(resolved, item.customLayout, item.flags, item.availableCommands, item.effectiveState, item.layoutMode());
                    // Both flags compare against the lists held before recomputation, so rebuilt
                    // lists that are equal do not count as a change.
                    buttonsChanged = !item.resolvedButtons.equals(immutableList);
                    contentsChanged = !item.visibleButtons.equals(immutableList2);
                    item.listeners.send(13, new ActionDispatcher(item, 1));
                } else {
                    contentsChanged = false;
                    buttonsChanged = false;
                }
                if (contentsChanged) {
                    connector.getClass();
                    // The value passed is whether this runs on the looper of the connector's
                    // handler.
                    PlayerUtils.checkStateFlag(Looper.myLooper() == connector.handler.getLooper());
                    connector.callback.getClass();
                }
                if (buttonsChanged) {
                    connector.getClass();
                    PlayerUtils.checkStateFlag(Looper.myLooper() == connector.handler.getLooper());
                    connector.callback.onButtonsChanged();
                }
            }
        }
    }

    @Override // unnamed.RemoteResultCallback
    public void onCommandResult(PlaybackListener playbackListener, int code) throws RemoteException {
        playbackListener.onPlayerStatus(code, this.parameters);
    }
}
