/*
 * Takes the reply bundle carrying a media session binder and hands its contents to a
 * SessionControllerBridge. The bridge is held only weakly; a reply is dropped if the bridge is
 * gone or the bundle is null. Under the bridge's lock, it stores the session interface and payload
 * into the bridge's SessionToken, each under the token's own lock.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

public final class MediaSessionResultReceiver extends ResultReceiver {
    public final WeakReference ownerRef;

    public MediaSessionResultReceiver(SessionControllerBridge bridge) {
        // With a null Handler, results are not posted to a looper but delivered on whatever thread
        // sends them, hence the locking below.
        super((Handler) null);
        this.ownerRef = new WeakReference(bridge);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        SessionControllerBridge owner = (SessionControllerBridge) this.ownerRef.get();
        if (owner == null || resultData == null) {
            return;
        }
        synchronized (owner.lock) {
            SessionToken token = owner.session;
            IBinder binder = resultData.getBinder("android.support.v4.media.session.EXTRA_BINDER");
            int stubFlags = SessionStub.flags;
            IMediaSession newSession;
            if (binder == null) {
                newSession = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
                if (localInterface != null && localInterface instanceof IMediaSession) {
                    newSession = (IMediaSession) localInterface;
                } else {
                    // Not in this process: talk to the session through a binder proxy
                    MediaSessionProxy proxy = new MediaSessionProxy();
                    proxy.remote = binder;
                    newSession = proxy;
                }
            }

            synchronized (token.lock) {
                token.extraBinder = newSession;
            }

            token = owner.session;
            TokenPayload payload = BaseTag.readPayload(resultData);
            synchronized (token.lock) {
                token.sessionPayload = payload;
            }

            // Runs only after both token fields are set, so the registered callbacks see the new
            // session.
            owner.registerPendingCallbacks();
        }
    }
}
