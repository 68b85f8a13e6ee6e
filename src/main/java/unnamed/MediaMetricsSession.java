/*
 * Pairs a name with a log session holder, built only on API level 31 or later, where LogSessionId
 * exists; the static block builds the shared PRELOAD instance once.
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class MediaMetricsSession {
    public static final MediaMetricsSession PRELOAD;
    public final String name;
    public final LogSessionHolder logSession;

    static {
        new MediaMetricsSession("");
        PRELOAD = new MediaMetricsSession("preload");
    }

    public MediaMetricsSession(String str) {
        this.name = str;
        this.logSession = Build.VERSION.SDK_INT >= 31 ? new LogSessionHolder() : null;
    }

    public final synchronized LogSessionId getLogSessionId() {
        LogSessionHolder logSessionHolder = this.logSession;
        // On API levels below 31 the holder is null and this throws NullPointerException, so
        // callers must check the SDK level first.
        logSessionHolder.getClass();
        return logSessionHolder.sessionId;
    }
}
