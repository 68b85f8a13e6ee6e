/*
 * Builds the explicit intent that starts the work library's foreground service for one work spec.
 * It carries the spec's id and generation, plus the notification, its id and its foreground
 * service type, as extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

/** Intents that start the foreground service for a work spec. */
public final class ForegroundIntents {
    public static final String TAG = WorkLogger.tagWithPrefix("SystemFgDispatcher");

    public static Intent create(Context context, WorkSpecId id, ForegroundInfo info) {
        return new Intent(context, SystemForegroundService.class).setAction("ACTION_START_FOREGROUND")
                .putExtra("KEY_WORKSPEC_ID", id.id).putExtra("KEY_GENERATION", id.generation)
                .putExtra("KEY_NOTIFICATION_ID", info.notificationId)
                .putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.foregroundServiceType)
                .putExtra("KEY_NOTIFICATION", info.notification);
    }
}
