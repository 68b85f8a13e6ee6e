package unnamed;

import android.os.Looper;
import java.util.HashSet;
import java.util.Set;

/** Hands out DRM sessions on the playback thread while prepared. */
public final class SessionManager {
    public int prepareCount;
    public Looper playbackLooper;
    public final Set references = new HashSet();

    /** No DRM scheme is supported here, so no session is opened. */
    public Object acquire(Looper looper, ListenerBroadcaster eventDispatcher, Format format, boolean placeholder) {
        return null;
    }
}
