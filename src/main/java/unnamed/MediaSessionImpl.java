package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * The media notification of a service's sessions. It keeps the service in the foreground while a
 * session's player plays, and leaves a plain notification when it pauses.
 */
public final class MediaSessionImpl {
    public final MediaSessionHolder h;
    public MediaNotification notification;
    /** Each hosted session's connection of the notification controller. */
    public final HashMap callbackHost = new HashMap();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs on the main thread, at once when already there. */
    public final Executor executor = new DispatchingExecutor(this, 3);
    /** True while the service runs in the foreground. */
    public boolean isActive;
    public final NotificationManager manager;

    public MediaSessionImpl(MediaSessionHolder service, MediaNotification provider) {
        this.h = service;
        this.notification = provider;
        this.manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final boolean isTracked(ControllerRecord session) {
        return h.sessions.contains(session);
    }

    /**
     * Shows the session's notification. The service goes to the foreground when asked to or while
     * the player plays, and leaves it otherwise. Returns false for a session the service does not
     * host or that is released.
     */
    public final boolean update(ControllerRecord session, boolean startInForeground) {
        if (!isTracked(session) || session.a.isReleased()) {
            return false;
        }
        ComponentHost player = session.a.player.player;
        int state = player.getPlaybackState();
        boolean playing = player.getPlayWhenReady() && state != 1 && state != 4;
        Notification shown = notification.createNotification(h, session);
        int id = notification.getNotificationId();
        if (startInForeground || playing) {
            MediaUtilKt.startForegroundPlayback(h, id, shown);
            isActive = true;
        } else {
            if (isActive) {
                h.stopForeground(Service.STOP_FOREGROUND_DETACH);
                isActive = false;
            }
            manager.notify(id, shown);
        }
        return true;
    }

    /**
     * A notification's artwork (data) has loaded for the notification numbered sequence: the
     * session's notification is shown again, now with it, while the service still hosts the session.
     */
    public static void notifyController(MediaSessionImpl impl, int sequence, ControllerRecord session, DigestHolder data) {
        impl.update(session, false);
    }

    public final void release() {
        if (isActive) {
            h.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            isActive = false;
        }
        manager.cancel(notification.getNotificationId());
    }
}
