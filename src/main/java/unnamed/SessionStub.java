package unnamed;

import android.media.session.MediaSession;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * The compat session's own binder: callbacks registered here are kept with the session.
 */
public final class SessionStub extends Binder implements IMediaSession {
    public static final int flags = 0;
    public final SessionWrapper session;

    public SessionStub(SessionWrapper session) {
        this.session = session;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void registerCallbackListener(PlaybackCallback2 callback) {
        session.controllers.register(callback);
    }

    /** Keeps the queue with the compat session and gives the platform session its items. */
    public static void setQueue(SessionWrapper session, ArrayList queue) {
        ArrayList items = new ArrayList();
        for (Object entry : queue) {
            MediaMetadataItem item = (MediaMetadataItem) entry;
            items.add(new MediaSession.QueueItem(item.description.toMediaDescription(), item.id));
        }
        session.queue = queue;
        session.session.setQueue(items);
    }
}
