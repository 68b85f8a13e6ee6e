package unnamed;

import android.os.RemoteException;

/** The session a controller talks to across processes. */
public interface ControllerCallback {
    /** Tells the session the result code of the controller's answer to its request seq. */
    void onResult(int controllerId, int seq, int resultCode) throws RemoteException;
}
