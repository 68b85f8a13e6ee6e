/*
 * Receives a result code for a playback listener and may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface RemoteResultCallback {
    void onCommandResult(PlaybackListener playbackListener, int code) throws RemoteException;
}
