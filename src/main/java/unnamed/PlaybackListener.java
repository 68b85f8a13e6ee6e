/*
 * Receives playback events through methods that all have empty default bodies, so an implementer
 * overrides only the events it cares about and silently ignores the rest.
 */
package unnamed;

import android.os.RemoteException;

public interface PlaybackListener {
    default void onQueueChanged(int i, Metadata player, boolean z, boolean z2, int i2) throws RemoteException {
    }

    default void onError(int i) throws RemoteException {
    }

    default void onItemChanged(int i, MediaItemInfo2 mediaItem, PlaybackState2 player, boolean z, boolean z2) throws RemoteException {
    }

    /**
     * The only callback in this interface that declares no RemoteException.
     */
    default void onDisconnected() {
    }

    default void onPlayerChanged(int i, PlaybackController player) throws RemoteException {
    }

    default void onMetadata(int i, Bundle3 bundle) throws RemoteException {
    }

    default void onPlayerStatus(int i, PlaybackState2 player) throws RemoteException {
    }

    default void onProgress(int i, int i2, int i3) throws RemoteException {
    }

    default void onSessionInfo(int i, SessionCommandInfo commandInfo) throws RemoteException {
    }

    default void onTrackChanged(int i, ErrorInfo errorInfo) throws RemoteException {
    }
}
