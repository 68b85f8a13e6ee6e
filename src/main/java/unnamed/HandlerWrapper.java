package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The future of a controller being connected. It completes with the controller on the
 * controller's thread, the thread of its handler.
 */
public final class HandlerWrapper extends AbstractFuture {
    public final Handler handler;

    public HandlerWrapper(Looper looper) {
        this.handler = new Handler(looper);
    }
}
