/*
 * Supplies the platform MediaSession for MediaSessionBridge: createSession hands the context, tag
 * and bundle to MediaSessionFactory, and the constructor passes the same three to the superclass.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class MediaSessionImplApi21 extends MediaSessionBridge {
    @Override // unnamed.SessionWrapper
    public final android.media.session.MediaSession createSession(Context context, String tag, Bundle bundle) {
        android.media.session.MediaSession createMediaSession;
        createMediaSession = MediaSessionFactory.create(context, tag, bundle);
        return createMediaSession;
    }

    public MediaSessionImplApi21(Context context, String tag, Bundle bundle) {
        super(context, tag, bundle);
    }
}
