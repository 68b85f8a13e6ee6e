/*
 * Runs one of three deferred operations, chosen by the constructor that built it, and reuses the
 * same five untyped fields for different payloads. Kind 0 adds a media-browser subscription. It
 * finds the client's connection on the service by the Messenger binder, stores the (token,
 * options) pair under the item id unless an equivalent pair exists, and loads the result while the
 * service's currentConnection names that client. Kind 1 answers a custom action by delivering a
 * result to the callback, with the same currentConnection bracketing. Kind 2 runs a script in a
 * WebView and hands its result, together with a latch and a handler, to ScriptResultListener.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class BrowserServiceTask implements Runnable {
    /**
     * Selects the branch in run(): 0 subscribes, 1 answers a custom action, 2 runs a WebView
     * script. run() casts the other fields to the types that the matching constructor stored.
     */
    public final int kind;
    public final Object owner;
    public final Object source;
    public final String id;
    public final Object extras;
    public final Object target;

    /**
     * Kind 2: source holds the WebView, target is passed on to the listener, extras is the latch
     * and owner is the Handler.
     */
    public BrowserServiceTask(ConnectionHolder source, String id, ConnectionHolder target, CountDownLatch extras, Handler owner) {
        this.kind = 2;
        this.source = source;
        this.id = id;
        this.target = target;
        this.extras = extras;
        this.owner = owner;
    }

    /**
     * Kind 0: owner holds the service, source holds the client Messenger, id is the item id,
     * target is the callback token and extras holds the paging options, which may be null.
     */
    public BrowserServiceTask(ConnectionHolder owner, ConnectionHolder source, String id, IBinder target, Bundle extras) {
        this.kind = 0;
        this.owner = owner;
        this.source = source;
        this.id = id;
        this.target = target;
        this.extras = extras;
    }

    /**
     * Kind 1: id is the action name, extras holds its arguments and target is the callback that
     * receives the result.
     */
    public BrowserServiceTask(ConnectionHolder owner, ConnectionHolder source, String id, Bundle extras, CallbackTarget target) {
        this.kind = 1;
        this.owner = owner;
        this.source = source;
        this.id = id;
        this.extras = extras;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                IBinder binder = ((Messenger) ((ConnectionHolder) this.source).value).getBinder();
                ConnectionHolder owner = (ConnectionHolder) this.owner;
                // Connections are keyed by the client Messenger's binder. A client that is not
                // registered yields null, and the request is only logged.
                BinderDeathRecipient connection = (BinderDeathRecipient) ((MediaBrowserService2) owner.value).connections.get(binder);
                if (connection != null) {
                    HashMap watchers = connection.watchers;
                    MediaBrowserService2 service = (MediaBrowserService2) owner.value;
                    IBinder token = (IBinder) this.target;
                    Bundle bundle = (Bundle) this.extras;
                    String id = this.id;
                    // Each item id keeps a list of (token, options) pairs, one per subscription.
                    // The list is created on first use and stored back after the add.
                    List list = (List) watchers.get(id);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Already subscribed with the same callback and equivalent paging options.
                    for (Pair2 pair : (List<Pair2>) list) {
                        if (token == pair.first) {
                            BaseBundle previous = (Bundle) pair.second;
                            // The same bundle instance, including both being null, counts as the
                            // same subscription.
                            if (bundle == previous) {
                                return;
                            }
                            // A null request matches an earlier bundle that carries neither a page
                            // nor a page size, because both read back as -1.
                            if (bundle == null) {
                                previous.getClass();
                                if (previous.getInt("android.media.browse.extra.PAGE", -1) == -1
                                        && previous.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1) {
                                    return;
                                }
                            } else if (previous == null
                                    ? bundle.getInt("android.media.browse.extra.PAGE", -1) == -1
                                    && bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
                                    : bundle.getInt("android.media.browse.extra.PAGE", -1)
                                    == previous.getInt("android.media.browse.extra.PAGE", -1)
                                    && bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                                    == previous.getInt("android.media.browse.extra.PAGE_SIZE", -1)) {
                                return;
                            }
                        }
                    }
                    list.add(new Pair2(token, bundle));
                    watchers.put(id, list);
                    StreamHolder result = new StreamHolder(service, id, connection, id, bundle);
                    // currentConnection names the requesting connection only during the load and is
                    // cleared afterwards.
                    service.currentConnection = connection;
                    // Both branches send the result; a paging bundle also sets count to 1 first.
                    if (bundle == null) {
                        result.sendResult2();
                    } else {
                        result.count = 1;
                        result.sendResult2();
                    }
                    service.currentConnection = null;
                    // The load must leave the result active before control returns. Otherwise the
                    // request fails with the package and id in the message.
                    if (!result.active) {
                        throw new IllegalStateException("onLoadChildren must call detach() or sendResult() before returning for package="
                                + connection.packageName + " id=" + id);
                    }
                    service.currentConnection = null;
                    return;
                }
                MediaUtils3.logWarning("MBServiceCompat", "addSubscription for callback that isn't registered id=" + this.id);
                return;
            }
            case 1: {
                Bundle bundle3 = (Bundle) this.extras;
                IBinder binder2 = ((Messenger) ((ConnectionHolder) this.source).value).getBinder();
                ConnectionHolder owner = (ConnectionHolder) this.owner;
                BinderDeathRecipient connection2 = (BinderDeathRecipient) ((MediaBrowserService2) owner.value).connections.get(binder2);
                if (connection2 == null) {
                    MediaUtils3.logWarning("MBServiceCompat", "sendCustomAction for callback that isn't registered action=" + this.id + ", extras=" + bundle3);
                } else {
                    MediaBrowserService2 service = (MediaBrowserService2) owner.value;
                    CallbackTarget callback = (CallbackTarget) this.target;
                    // currentConnection names the requesting connection only while the result is
                    // sent.
                    service.currentConnection = connection2;
                    if (bundle3 == null) {
                        Bundle bundle = Bundle.EMPTY;
                    }
                    // The callback receives -1 with no bundle, and currentConnection is set only
                    // around this call.
                    callback.deliverResult(-1, null);
                    service.currentConnection = null;
                }
                return;
            }
            default: {
                WebView webView = (WebView) ((ConnectionHolder) this.source).value;
                // Nothing happens if the WebView is gone. The script result arrives asynchronously
                // at ScriptResultListener, which also receives the latch and handler.
                if (webView != null) {
                    ConnectionHolder target = (ConnectionHolder) this.target;
                    CountDownLatch latch = (CountDownLatch) this.extras;
                    Handler handler = (Handler) this.owner;
                    // Yields the page HTML once an http(s) page has left the loading state, otherwise an empty string.
                    webView.evaluateJavascript("(location.protocol.indexOf('http') === 0 && document.readyState !== 'loading') ? document.documentElement.outerHTML : ''",
                            new ScriptResultListener(this, this.id, target, latch, handler));
                }
                return;
            }
        }
    }
}
