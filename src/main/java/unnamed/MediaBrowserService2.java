package unnamed;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of a service that legacy media browsers connect to. Each browser's connection is kept by the
 * binder of its callback messenger; currentConnection names the one whose request is being served.
 */
public abstract class MediaBrowserService2 extends Service {
    /** Result flag: the paging options of a subscription were not applied. */
    public static final int resultFlags = 1;
    /** Runs the browsers' requests and the clean-up of dead connections on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap connections = new HashMap();
    /** Connections accepted through the platform service, before their messenger connects. */
    public final ArrayList pendingConnections = new ArrayList();
    public BinderDeathRecipient currentConnection;
    public BrowserServiceImpl impl;
    /** The session that answers the browsers, and its token once known. */
    public ControllerHost session;
    public SessionToken sessionToken;
    /** Tells which browsers are trusted for media control. */
    public MediaLibrary sessionManager;
    public final ConnectedControllers dispatcher = new ConnectedControllers();

    @Override
    public void onCreate() {
        super.onCreate();
        this.sessionManager = MediaLibrary.getInstance(this);
    }
}
