/* Stand-in for androidx.work.impl.foreground.SystemForegroundService: the service that shows the notification of work running in the foreground (intent actions ACTION_START_FOREGROUND and ACTION_NOTIFY). */
package androidx.work.impl.foreground;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.WorkLogger;

public final class SystemForegroundService extends Service {
    public static final String e = WorkLogger.tagWithPrefix("SystemFgService");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Other actions are ignored; WorkManager's service also handles stopping the foreground
        // and cancelling work.
        if (intent != null && ("ACTION_NOTIFY".equals(intent.getAction()) || "ACTION_START_FOREGROUND".equals(intent.getAction()))) {
            Notification notification = intent.getParcelableExtra("KEY_NOTIFICATION", Notification.class);
            if (notification != null) {
                startForeground(intent.getIntExtra("KEY_NOTIFICATION_ID", 0), notification,
                        intent.getIntExtra("KEY_FOREGROUND_SERVICE_TYPE", 0));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
