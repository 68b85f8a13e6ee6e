package unnamed;

import android.media.session.MediaSession;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Receiver of a compat session's transport controls; a session keeps the one it is given.
 * callbackFwk is what the platform session calls, sessionImpl the session it was set on (guarded by
 * lock), and callbackHandler runs on the looper of the handler it was set with.
 */
public abstract class SessionCallbackHandle {
    public final Object lock = new Object();
    public final MediaSession.Callback callbackFwk = new MediaSession.Callback() {
    };
    public WeakReference sessionImpl;
    public Handler callbackHandler;
}
