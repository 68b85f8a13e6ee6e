/*
 * A shared singleton wraps a new Handler, bound to the given looper and callback, in a
 * MessageDispatcher.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    public static final HandlerFactory INSTANCE = new HandlerFactory();

    public final MessageDispatcher createHandler(Looper eventLooper, Handler.Callback eventCallback) {
        Handler handler = new Handler(eventLooper, eventCallback);
        return new MessageDispatcher(handler);
    }
}
