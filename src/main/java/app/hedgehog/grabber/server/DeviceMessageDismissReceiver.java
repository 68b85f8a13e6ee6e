/*
 * Cancels a device-message notification when a broadcast carries the message id extra. The tag is
 * built as device-message:<id> and the notification id is 1, the same id
 * DeviceMessagesWorker.hasActiveNotification checks for.
 */
package app.hedgehog.grabber.server;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Убирает уведомление сообщения устройства по его идентификатору.
 */
public final class DeviceMessageDismissReceiver extends BroadcastReceiver {

        public static final int DEFAULT_INT = 0;

    @Override
    public final void onReceive(@NonNull Context context, @NonNull Intent intent) {
        String id = intent.getStringExtra("app.hedgehog.grabber.extra.DEVICE_MESSAGE_ID");
        // A broadcast without the extra does nothing. The tag cannot be rebuilt without the id.
        if (id == null) {
            return;
        }
        ((NotificationManager) context.getSystemService(android.app.NotificationManager.class))
                .cancel("device-message:" + id, 1);
    }
}
