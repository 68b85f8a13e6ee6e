/*
 * Wraps a platform MediaController built from a session token. When the token has no session
 * binder yet, the constructor sends GET_EXTRA_BINDER with a result receiver bound to this bridge.
 * Callbacks wait in pendingCallbacks until registerPendingCallbacks finds a binder, wraps each one
 * in a stub and registers it.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionControllerBridge {

    public final MediaController controller;
    public final SessionToken session;
    public final ArrayList pendingCallbacks = new ArrayList();
    public final Object lock = new Object();
    public final HashMap callbackWrappers = new HashMap();

    public SessionControllerBridge(Context context, SessionToken session) {
        this.session = session;
        controller = new MediaController(context, session.token);
        if(session.getSessionBinder() == null) {
            // The result receiver holds this bridge so the reply can reach it once the binder
            // arrives.
            controller.sendCommand("android.support.v4.media.session.command.GET_EXTRA_BINDER",
                    (Bundle)null, new MediaSessionResultReceiver(this));
        }

    }

    // Registers the callbacks queued before the session binder was available.
    public final void registerPendingCallbacks() {
        IMediaSession binder = session.getSessionBinder();
        // With no binder yet, the queue is left intact so a later call can register it.
        if (binder == null) {
            return;
        }

        ArrayList pending = pendingCallbacks;
        for (final ControllerCallback2 callback : (ArrayList<ControllerCallback2>)pending) {

            MediaControllerCallbackStub stub = new MediaControllerCallbackStub(callback);
            // The wrapper is recorded before registration, so it stays in the map even if
            // registering fails.
            callbackWrappers.put(callback, stub);

            try {
                binder.registerCallbackListener(stub);
            } catch (RemoteException | SecurityException e) {
                MediaUtils3.logErrorWithCause("MediaControllerCompat", "Dead object in registerCallback.", e);
                // A failure stops the loop, and the clear below still empties the whole queue,
                // including callbacks that were never reached.
                break;
            }
            // The callback is notified only after its stub registered without error.
            callback.postToHandler(13, null);
        }
        pending.clear();
    }

}
