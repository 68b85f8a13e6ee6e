package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/** The session a controller talks to across processes. */
public interface ControllerCallback {
    /** Tells the session the result code of the controller's answer to its request seq. */
    void onResult(int controllerId, int seq, int resultCode) throws RemoteException;

    /** Sends the controller's view of the session, as of the update numbered token. */
    void sendUpdate(int controllerId, int seq, Object state, long token) throws RemoteException;

    // The controller's requests, each with its sequence number.
    void sendPairCommand(int controllerId, int seq, int first, int second) throws RemoteException;

    void sendRangeCommand(int controllerId, int seq, int from, int to) throws RemoteException;

    void sendValueCommand(int controllerId, int seq, int index, int value) throws RemoteException;

    void setDeviceVolume(int controllerId, int seq, int volume) throws RemoteException;

    void setDeviceVolumeWithFlags(int controllerId, int seq, int volume) throws RemoteException;

    void increaseDeviceVolume(int controllerId, int seq, int flags) throws RemoteException;

    void increaseDeviceVolumeWithFlags(int controllerId, int seq, int flags) throws RemoteException;

    void decreaseDeviceVolume(int controllerId, int seq, int flags) throws RemoteException;

    void decreaseDeviceVolumeWithFlags(int controllerId, int seq, int flags) throws RemoteException;

    void send(int controllerId, int seq, Object item) throws RemoteException;

    void sendFlagged(int controllerId, int seq, Object item, boolean flag) throws RemoteException;

    void applySpeed(int controllerId, int seq, float speed) throws RemoteException;

    void applyVolume(int controllerId, int seq, float volume) throws RemoteException;

    void applyDefaultVolume(int controllerId, int seq) throws RemoteException;

    void deliverResult(int controllerId, int seq, Bundle command, Bundle args) throws RemoteException;

    void deliverFlaggedResult(int controllerId, int seq, Bundle command, Bundle args, boolean flag) throws RemoteException;
}
