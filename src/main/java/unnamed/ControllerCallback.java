package unnamed;

import android.os.RemoteException;

/** The session a controller talks to across processes. */
public interface ControllerCallback {
    /** Tells the session the result code of the controller's answer to its request seq. */
    void onResult(int controllerId, int seq, int resultCode) throws RemoteException;

    /** Sends the controller's view of the session, as of the update numbered token. */
    void sendUpdate(int controllerId, int seq, Object state, long token) throws RemoteException;
}
