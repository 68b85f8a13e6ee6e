/*
 * Captures item metadata, two flags and a ControllerInfo, then on a command result forwards them
 * with the sequence number to onQueueChanged.
 */
package unnamed;

import android.os.RemoteException;

public final class SessionWriter implements RemoteResultCallback {
    public final Metadata session;
    public final boolean enabled;
    public final boolean reverse;
    public final ControllerInfo config;

    public SessionWriter(Metadata mediaItem, boolean play, boolean hasPrevious, ControllerInfo previousIndex) {
        this.session = mediaItem;
        this.enabled = play;
        this.reverse = hasPrevious;
        this.config = previousIndex;
    }

    @Override
    public final void onCommandResult(PlaybackListener callback, int seq) throws RemoteException {
        // The ControllerInfo's c field is read when the callback runs, not at construction, and a
        // RemoteException from the callback propagates.
        int minorVersion = this.config.c;
        callback.onQueueChanged(seq, this.session, this.enabled, this.reverse, minorVersion);
    }
}
