/*
 * Session wrapper whose createSession hook builds the platform MediaSession through
 * MediaSessionFactory, passing the context, id string and extras through.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public class MediaSessionBridge extends SessionWrapper {
    public MediaSessionBridge(Context context, String id, Bundle tokenExtras) {
        super(context, id, tokenExtras);
    }

    @Override
    public MediaSession createSession(Context context, String str, Bundle bundle) {
        return MediaSessionFactory.create(context, str, bundle);
    }
}
