package unnamed;

import android.os.RemoteException;

/** A call that a session makes on one connected controller's callback, with the call's sequence number. */
public interface Bindable {
    void dispatchTo(ControllerCallback controller, int seq) throws RemoteException;
}
