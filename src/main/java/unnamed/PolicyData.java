package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

/** A session token's data: the session's uid, versions, package, binder, extras and platform token. */
public final class PolicyData {
    public final int id;
    public final int version;
    public final int interfaceVersion;
    public final String details;
    public final SessionBinder session;
    public final Bundle extras;
    public final MediaSession.Token platformToken;
    public final Object extraInfo;

    public PolicyData(int id, int version, int interfaceVersion, String details, SessionBinder session, Bundle extras, MediaSession.Token platformToken, Object extraInfo) {
        this.id = id;
        this.version = version;
        this.interfaceVersion = interfaceVersion;
        this.details = details;
        this.session = session;
        this.extras = extras;
        this.platformToken = platformToken;
        this.extraInfo = extraInfo;
    }
}
