package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

/**
 * Token of a session: what a controller is given to connect to it. Sessions are reached in this
 * process only, so the token holds the session itself.
 */
public final class SessionPolicy {
    public final ControllerHost a;
    /** What a controller learned of a session it connected to through its binder. */
    public final PolicyData data;

    public SessionPolicy(ControllerHost session) {
        this.a = session;
        this.data = null;
    }

    public SessionPolicy(int uid, int version, int interfaceVersion, String packageName, ServiceBinder session, Bundle extras, MediaSession.Token platformToken, ImageLoader extraButtons) {
        this.a = null;
        this.data = new PolicyData(uid, version, interfaceVersion, packageName, session, extras, platformToken, extraButtons);
    }
}
