/*
 * Holds a session token's fields as one immutable value; the constructor stores each argument
 * unchanged and checks none, so nulls are accepted wherever a reference is taken, and the mutable
 * extras Bundle stays shared with whoever passed it.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

/** A session token's data: the session's uid, versions, package, binder, extras, platform token and buttons. */
public final class PolicyData {
    public final int id;
    public final int version;
    public final int interfaceVersion;
    public final String details;
    public final ServiceBinder session;
    public final Bundle extras;
    public final MediaSession.Token platformToken;
    public final ImageLoader extraButtons;

    public PolicyData(int id, int version, int interfaceVersion, String details, ServiceBinder session, Bundle extras, MediaSession.Token platformToken, ImageLoader extraButtons) {
        this.id = id;
        this.version = version;
        this.interfaceVersion = interfaceVersion;
        this.details = details;
        this.session = session;
        this.extras = extras;
        this.platformToken = platformToken;
        this.extraButtons = extraButtons;
    }
}
