/*
 * Binder callback interface reporting playback progress, a resulting session state, or an error
 * reason code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlaybackCallback2 extends IInterface {

    void onProgress(int totalMs) throws RemoteException;

    void onResult(SessionPlaybackState state) throws RemoteException;

    void onError(int reason) throws RemoteException;

}
