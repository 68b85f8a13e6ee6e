package unnamed;

import android.app.Notification;

/**
 * Makes the media notification of a session.
 */
public interface MediaNotification {
    int getNotificationId();

    Notification createNotification(MediaSessionHolder service, ControllerRecord session);
}
