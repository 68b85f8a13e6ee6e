package unnamed;

import android.os.RemoteException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The session's side toward its controllers; their calls run on the session's thread.
 */
public final class ServiceBinder {
    public final ControllerHost host;
    public final ConnectionRegistry controllers;
    /** Controllers whose connection request waits for the session's answer. */
    public final CopyOnWriteArraySet pending = new CopyOnWriteArraySet();

    public ServiceBinder(ControllerHost host) {
        this.host = host;
        this.controllers = new ConnectionRegistry(host);
    }

    public final void dispatch(Runnable runnable) {
        Util.postOrRun(host.handler, runnable);
    }

    /** Sends a controller the result of its call seq; a controller that is gone is only logged. */
    public static void sendResult(ControllerHost host, ControllerInfo controller, int seq, Bundle3 result) {
        try {
            controller.e.onMetadata(seq, result);
        } catch (RemoteException e) {
            Logger.warn("MediaSessionStub", "Failed to send result to controller " + controller, e);
        }
    }
}
