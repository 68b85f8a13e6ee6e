package unnamed;

import android.os.Handler;

/** A compat controller's callback: what the session tells it arrives as messages on its handler. */
public class ControllerCallback2 {
    public final Handler handler;

    public ControllerCallback2(Handler handler) {
        this.handler = handler;
    }

    /** Hands the session's event (its code and value) to the handler's thread. */
    public final void postToHandler(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }
}
