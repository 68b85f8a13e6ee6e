package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * The compat session's own binder: callbacks registered here are kept with the session.
 */
public final class SessionStub extends Binder implements IMediaSession {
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
}
