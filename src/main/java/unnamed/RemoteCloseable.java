/*
 * Declares the calls a session makes on one connected controller through a binder. Each method
 * other than asBinder may throw RemoteException instead of completing, as any binder call can.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/** The calls a media session makes on a connected controller (androidx.media3.session.IMediaController). */
public interface RemoteCloseable {
    void sendEventWithFlag(Bundle args, int sequenceNumber, boolean flag) throws RemoteException;

    void sendEvent(int eventCode, Bundle args) throws RemoteException;

    void sendCustomCommand(int sequenceNumber, Bundle args) throws RemoteException;

    void sendExtras(int seek, Bundle extras) throws RemoteException;

    void sendCommand(int code) throws RemoteException;

    /**
     * Returns the IBinder these calls go through, so callers can hold or compare the underlying
     * connection rather than this wrapper.
     */
    IBinder asBinder();

    /** Tells the controller that the session disconnected it. */
    void disconnect() throws RemoteException;

    void sendThreeInts(int value1, int value2, int value3) throws RemoteException;

    void sendBundles(int errorCode, Bundle tracks, Bundle errorExtras) throws RemoteException;

    void sendBundle(int code, Bundle bundle) throws RemoteException;

    void sendTwoBundles(int errorCode, Bundle tracks, Bundle errorExtras) throws RemoteException;

    void sendPayload(int code, Bundle data) throws RemoteException;
}
