/*
 * Posts two notifications on the "device_messages" channel, each tagged "device-message:" plus a
 * message id and both with notification id 1. It then sends two explicit broadcasts to
 * DeviceMessageDismissReceiver, one with no message-id extra and one carrying the first id. After
 * the main looper is idled so the receiver runs, only the first message's notification is gone, so
 * a broadcast without the extra cancels nothing.
 */
package app.hedgehog.grabber.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public final class DeviceMessageDismissReceiverTest {
    @Test
    public void dismissCancelsOnlyThatMessage() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notifications below are built for this channel id, so the channel is made first.
        manager.createNotificationChannel(new NotificationChannel("device_messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        String first = "7d6f1f52-6a0e-4a8e-9a57-2f1f3c1a9b01";
        String second = "0b3e8a4c-1111-4d2a-8c3e-5a6b7c8d9e0f";
        for (String id : new String[]{first, second}) {
            // Both notifications share id 1 and differ only by tag. The second one surviving shows
            // the receiver cancels by tag and id together, not by id alone.
            manager.notify("device-message:" + id, 1, new Notification.Builder(context, "device_messages")
                    .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(id).build());
        }
        // The explicit broadcast that the message's dismiss button sends reaches the receiver
        // declared in the manifest; one without the id cancels nothing.
        context.sendBroadcast(new Intent(context, DeviceMessageDismissReceiver.class));
        context.sendBroadcast(new Intent(context, DeviceMessageDismissReceiver.class)
                .putExtra("app.hedgehog.grabber.extra.DEVICE_MESSAGE_ID", first));
        // Broadcasts are delivered on the main looper, so idling it runs both receiver calls
        // before the assertions read the manager's state.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(manager).getNotification("device-message:" + first, 1));
        assertNotNull(shadowOf(manager).getNotification("device-message:" + second, 1));
    }
}
