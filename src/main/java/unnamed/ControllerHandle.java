package unnamed;

import android.os.Handler;

/** A controller of a session as the app holds it: its thread, connection state and listener. */
public final class ControllerHandle {
    public final Handler handler;
    public final ConnectionFuture future;
    public final Object listener;
    public boolean connected;
    public boolean released;

    public ControllerHandle(Handler handler, ConnectionFuture future, Object listener) {
        this.handler = handler;
        this.future = future;
        this.listener = listener;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
