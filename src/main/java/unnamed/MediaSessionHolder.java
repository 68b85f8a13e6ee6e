package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Base of a service that hosts media sessions: it shows each one in the media notification, keeps
 * the service in the foreground while a session plays and passes media button intents on to the
 * session.
 */
public abstract class MediaSessionHolder extends Service {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<ControllerRecord> sessions = new ArrayList<>();
    public MediaSessionImpl notificationHolder;

    /** Sessions are reached in this process only, so the service offers no binding. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notification manager, made on first use with the given provider, or with the default
     * one when none is given.
     */
    public final MediaSessionImpl getNotificationHolder(MediaNotification provider) {
        if (notificationHolder == null) {
            notificationHolder = new MediaSessionImpl(this, provider != null ? provider : new NotificationConfig(new NotificationConfigBuilder(this)));
        }
        return notificationHolder;
    }

    /** Hosts the session: its notification follows the session's player from now on. */
    public final void setupMediaSession(ControllerRecord session) {
        if (sessions.contains(session)) {
            return;
        }
        sessions.add(session);
        Util.postOrRun(mainHandler, new ControllerRunnable(this, session, 1));
    }

    public final void removeSession(ControllerRecord session) {
        if (sessions.remove(session)) {
            Util.postOrRun(mainHandler, new ControllerRunnable(this, session, 0));
            // The notification goes once no session is left to show.
            if (sessions.isEmpty()) {
                getNotificationHolder(null).release();
            }
        }
    }

    /** Updates the session's notification; the future tells whether it was shown. */
    public final FrameSource dispatchRequest(ControllerRecord session, boolean startInForeground) {
        return FutureUtils.completed(getNotificationHolder(null).update(session, startInForeground));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && !sessions.isEmpty()) {
            ControllerHost host = sessions.get(0).a;
            Util.postOrRun(host.handler, new ActionTask(host, intent, 3));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ControllerRecord session : new ArrayList<>(sessions)) {
            removeSession(session);
        }
        if (notificationHolder != null) {
            notificationHolder.release();
        }
    }
}
