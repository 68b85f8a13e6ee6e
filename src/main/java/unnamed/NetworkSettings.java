/*
 * Holds mutable network settings. It starts with a 15000 ms timeout, a new RateSmoother, the
 * shared HandlerFactory, and both flags off.
 */
package unnamed;

import android.content.Context;

public final class NetworkSettings {
    public final Context context;
    public final Listener2 listener;
    /**
     * Null until a caller assigns it.
     */
    public ProxyConfig cookieStore;
    public final RateSmoother cache;
    public HandlerFactory dispatcher;
    public long timeoutMs;
    public boolean enabled;
    public boolean verbose;

    public NetworkSettings(Context context, Listener2 interceptor) {
        // Keeps the application context instead of the one passed in, so holding these settings
        // does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.listener = interceptor;
        this.timeoutMs = 15000L;
        this.cache = new RateSmoother();
        this.dispatcher = HandlerFactory.INSTANCE;
    }
}
