package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of a compat session: controllers register their callbacks through it.
 */
public interface IMediaSession extends IInterface {
    String DESCRIPTOR = "android.support.v4.media.session.IMediaSession";

    void registerCallbackListener(PlaybackCallback2 callback) throws RemoteException;
}
