/*
 * Handles the connect step for clients of the platform media browser service. connectLegacy
 * records the caller as the host's currentConnection, builds a ControllerInfo and posts the
 * connect decision to the session handler. It then blocks until that step finishes, and only a
 * live SessionConfig yields a root. While currentConnection is set, getSource returns the caller's
 * info, which is how the connect step identifies the client. Clients that send a nonzero client
 * version also get a messenger and, when a session token exists, a session binder in the returned
 * extras.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Messenger;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public abstract class MediaBrowserLegacyStub implements BrowserServiceImpl {
    public final MediaBrowserService2 host;

    public Messenger messenger;

    public MediaBrowserService connect;
    /**
     * Holds reply bundles built while no session token existed; these were queued here without a
     * session binder.
     */
    public final ArrayList getCurrentRequest;

    public MediaBrowserLegacyStub(MediaBrowserService2 mediaBrowserService2) {
        this.host = mediaBrowserService2;
        this.getCurrentRequest = new ArrayList();
    }

    @Override
    public BrowserUserInfo getSource() {
        BinderDeathRecipient binderDeathRecipient = this.host.currentConnection;
        if (binderDeathRecipient != null) {
            return binderDeathRecipient.clientInfo;
        }
        // Thrown whenever currentConnection is null, that is, outside the window in which
        // connectLegacy has set it.
        throw new IllegalStateException("This should be called inside of onGetRoot, onLoadChildren, onLoadItem, onSearch, or onCustomAction methods");
    }

    public final RootResult connectLegacy(String str, int i, Bundle bundle) {
        MediaBrowserService2 mediaBrowserService2 = this.host;
        ControllerHost waitForReady = mediaBrowserService2.session;
        int pid = -1;
        // The caller's pid is read only from API 28; on older versions it stays -1.
        if (Build.VERSION.SDK_INT >= 28) {
            MediaBrowserService browserService = this.connect;
            pid = browserService.getCurrentBrowserInfo().getPid();
        }
        Bundle bundle2 = null;
        // Only clients that send a nonzero extra_client_version get a messenger and service
        // version 2 in their reply. Both handshake keys are removed before the bundle reaches
        // ControllerInfo.
        if (bundle != null && bundle.getInt("extra_client_version", 0) != 0) {
            bundle.remove("extra_client_version");
            this.messenger = new Messenger(mediaBrowserService2.handler);
            Bundle bundle3 = new Bundle();
            bundle3.putInt("extra_service_version", 2);
            bundle3.putBinder("extra_messenger", this.messenger.getBinder());
            SessionToken sessionToken = mediaBrowserService2.sessionToken;
            if (sessionToken != null) {
                IInterface sessionBinder = sessionToken.getSessionBinder();
                bundle3.putBinder("extra_session_binder", sessionBinder == null ? null : sessionBinder.asBinder());
            } else {
                // Without a session token, the reply is queued and sent without a session binder.
                this.getCurrentRequest.add(bundle3);
            }
            bundle.remove("extra_calling_pid");
            bundle2 = bundle3;
        }
        BinderDeathRecipient binderDeathRecipient = new BinderDeathRecipient(mediaBrowserService2, str, pid, i, null);
        // Must be set before impl.getSource() below, or that call would throw
        // IllegalStateException.
        mediaBrowserService2.currentConnection = binderDeathRecipient;
        BrowserServiceImpl impl = mediaBrowserService2.impl;
        BrowserUserInfo source = impl.getSource();
        Bundle bundle4 = bundle == null ? Bundle.EMPTY : bundle;
        boolean trusted = mediaBrowserService2.sessionManager.isAllowedController(source);
        Math.max(0, bundle4.getInt("androidx.media.utils.MediaBrowserCompat.extras.CUSTOM_BROWSER_ACTION_LIMIT", 0));
        ControllerInfo controllerInfo = new ControllerInfo(source, 0, 0, trusted, null, bundle4);
        AtomicReference atomicReference = new AtomicReference();
        ResultHolder condition = new ResultHolder();
        // The result is read from atomicReference only after condition.block returns, so the
        // posted task gets its turn to fill it first.
        Util.postOrRun(waitForReady.handler, new TaskRunnable2(mediaBrowserService2, controllerInfo, atomicReference, condition, 14));
        RootResult rootResult = null;
        try {
            condition.block();
            SessionConfig sessionConfig = (SessionConfig) atomicReference.get();
            // Only a non-null, live config accepts the client; anything else leaves rootResult
            // null, and the method returns null.
            if (sessionConfig != null && sessionConfig.isLive) {
                Util.postOrRun(waitForReady.handler, new TaskRunnable2(mediaBrowserService2, source, controllerInfo, sessionConfig, 15));
                rootResult = RootResult.defaultRoot;
            }
        } catch (InterruptedException e) {
            // An interrupted wait is logged and handled as a rejection.
            MediaUtils3.logErrorWithCause("MSSLegacyStub", "Couldn't get a result from onConnect", e);
        }
        // Cleared on every path before returning, so getSource throws again once the call is over.
        mediaBrowserService2.currentConnection = null;
        if (rootResult == null) {
            return null;
        }
        // The connection is kept as pending only if this stub holds a messenger, whether created
        // by this call or an earlier one.
        if (this.messenger != null) {
            mediaBrowserService2.pendingConnections.add(binderDeathRecipient);
        }
        Bundle bundle5 = rootResult.extras;
        // With a handshake bundle, the root's extras are merged into it; otherwise the root's
        // extras alone are returned.
        if (bundle2 == null) {
            bundle2 = bundle5;
        } else if (bundle5 != null) {
            bundle2.putAll(bundle5);
        }
        return new RootResult(bundle2);
    }
}
