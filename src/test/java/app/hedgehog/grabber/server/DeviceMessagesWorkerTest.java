/*
 * Drives the device-messages worker three ways. The first test opens HomeActivity and reads
 * WorkManager's own tables (workname joined with workspec) to see the unique works it enqueues. It
 * polls until those rows match and no work is running. The second test builds a
 * MultiActionCallback around a worker directly, posts a message and checks its buttons, request
 * codes, the dismiss path and the notifications setting. The third checks how telegram actions are
 * parsed and turned into pending intents. A local ApiServer started per test records requests and
 * holds queued messages.
 */
package app.hedgehog.grabber.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import androidx.work.WorkerParameters;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hedgehog.grabber.stub.ApiServer;
import app.hedgehog.grabber.ui.HomeActivity;
import unnamed.AppUtilsKt;
import unnamed.DismissAction;
import unnamed.MediaUtilKt;
import unnamed.MessageAction;
import unnamed.MessageButton;
import unnamed.MultiActionCallback;
import unnamed.NotificationPayload;
import unnamed.WorkLauncher;

@RunWith(RobolectricTestRunner.class)
public final class DeviceMessagesWorkerTest {
    private static final String ID = "7d6f1f52-6a0e-4a8e-9a57-2f1f3c1a9b01";
    private ApiServer api;
    private Application app;
    private NotificationManager manager;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port for this test's server.
        api = ApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        // Clears the launcher held in the static field, so this test does not reuse one left by an
        // earlier test.
        WorkLauncher.instance = null;
    }

    @After
    public void stop() {
        api.stop();
        // ApiServer.URL_PROPERTY is a JVM-wide system property, so it is cleared here to keep it
        // from carrying over into later tests.
        System.clearProperty(ApiServer.URL_PROPERTY);
    }

    /** The unique works of the device messages: name, state, worker, network type, period count. */
    private String works() {
        // Each row reads "name STATE Worker NETWORK periodCount". State and network type are
        // stored as ordinals and mapped back through the enums' values(), and the worker class
        // name is cut after its last dot. Rows are ordered by name and then enqueue time, so
        // repeated runs on opening list oldest first.
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = WorkLauncher.getInstance(app).workDatabase.getReadableDatabase().rawQuery(
                "SELECT n.name, s.state, s.worker_class_name, s.required_network_type, s.period_count FROM workname n"
                        + " JOIN workspec s ON s.id=n.work_spec_id WHERE n.name LIKE ? ORDER BY n.name, s.last_enqueue_time",
                new String[]{"device-messages-%"})) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(' ').append(unnamed.WorkState.values()[cursor.getInt(1)])
                        .append(' ').append(cursor.getString(2).substring(cursor.getString(2).lastIndexOf('.') + 1))
                        .append(' ').append(unnamed.NetworkType.values()[cursor.getInt(3)])
                        .append(' ').append(cursor.getInt(4)).append('\n');
            }
        }
        return rows.toString();
    }

    private void await(String expected) throws InterruptedException {
        String rows = null;
        // Polls up to 500 rounds about 10 ms apart, idling the main looper each round so queued
        // work can be scheduled. It returns early only on a full match with nothing running;
        // otherwise the final assertEquals reports the last rows seen.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = works();
            // Matching rows alone is not enough. Waiting for processor.running to be empty keeps a
            // work that is still finishing from running into the assertions that follow.
            if (rows.equals(expected) && WorkLauncher.getInstance(app).processor.running.isEmpty()) return;
            Thread.sleep(10);
        }
        assertEquals(expected, rows);
    }

    @Test
    public void homeScreenRunsTheWorkerWhichStopsAtTheRegistrationCheck() throws Exception {
        // One message is queued on the server. It is still there at the end, which shows nothing
        // fetched it.
        api.messages.add(new JSONObject().put("id", ID).put("title", "Hello").put("body", "From the server"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // The run on opening is done; the periodic one waits its first 15 minutes.
        await("device-messages-on-open SUCCEEDED DeviceMessagesWorker CONNECTED 0\n"
                + "device-messages-periodic ENQUEUED DeviceMessagesWorker CONNECTED 0\n");
        // Advancing the main looper clock by the 15-minute period lets the periodic work run once.
        // Its period_count goes from 0 to 1, and it stays ENQUEUED for the next period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        await("device-messages-on-open SUCCEEDED DeviceMessagesWorker CONNECTED 0\n"
                + "device-messages-periodic ENQUEUED DeviceMessagesWorker CONNECTED 1\n");
        // The worker made its channel, but an unregistered (unsigned) install asks the server for nothing.
        assertNotNull(manager.getNotificationChannel("device_messages"));
        assertEquals(0, manager.getActiveNotifications().length);
        // An empty request list for GET /v1/devices/messages, together with the still-queued
        // message, shows the worker stopped before any network call.
        assertEquals(List.of(), api.bodies("GET", "/v1/devices/messages"));
        assertEquals(1, api.messages.size());

        // KEEP: opening again leaves the pending periodic work and adds a new run on opening.
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // Two rows now carry the on-open name, oldest first. The periodic row is still at period
        // count 1, so opening again did not restart its schedule.
        await("device-messages-on-open SUCCEEDED DeviceMessagesWorker CONNECTED 0\n"
                + "device-messages-on-open SUCCEEDED DeviceMessagesWorker CONNECTED 0\n"
                + "device-messages-periodic ENQUEUED DeviceMessagesWorker CONNECTED 1\n");
    }

    @Test
    public void postedMessageHasItsButtonsAndTheSettingStopsIt() throws Exception {
        // Behind the registration check: the posting step gets a message made here.
        manager.createNotificationChannel(new NotificationChannel("device_messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        // With the permission granted, the settings switch at the end of this test is the only
        // thing left to stop posting.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // These preferences hold next_request_code, which the assertions below read to count the
        // request codes taken.
        SharedPreferences state = app.getSharedPreferences("device_messages", 0);
        // The callback gets the worker, the notification manager and the state preferences. Its
        // transform posts one payload and returns a Boolean.
        MultiActionCallback post = new MultiActionCallback(2,
                new DeviceMessagesWorker(app, new WorkerParameters(UUID.randomUUID(), 0)), manager, state);
        // The null fourth argument leaves the message with no tap action. The buttons are a url
        // action parsed from JSON and DismissAction.
        NotificationPayload message = new NotificationPayload(ID, "New version", "Version 2 is out", null, List.of(
                new MessageButton("Read", AppUtilsKt.parseAction(new JSONObject().put("type", "url").put("target", "https://example.com/news"))),
                new MessageButton("Close", DismissAction.INSTANCE)));
        assertTrue((Boolean) post.transform(message));

        // The tag is built the same way as in the dismiss receiver test: "device-message:" plus
        // the id, with notification id 1.
        Notification shown = shadowOf(manager).getNotification("device-message:" + ID, 1);
        assertEquals("device_messages", shown.getChannelId());
        assertEquals("New version", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // No tap action: a tap opens the home screen. Request codes 1, 2, 3 are used and 4 is next.
        assertEquals(HomeActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, shown.actions.length);
        assertEquals("Read", shown.actions[0].title.toString());
        Intent read = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals("https://example.com/news", read.getDataString());
        // The close button is the second action, and its pending intent carries request code 3.
        assertEquals(3, shadowOf(shown.actions[1].actionIntent).getRequestCode());
        assertEquals(4, state.getInt("next_request_code", 0));
        // A message still shown is not posted again.
        assertTrue((Boolean) post.transform(message));
        // The counter is still 4, so the second transform took no new request codes while the
        // message was showing.
        assertEquals(4, state.getInt("next_request_code", 0));

        // The close button reaches the dismiss receiver, which takes the message away.
        shown.actions[1].actionIntent.send();
        // The pending intent's broadcast is delivered on the main looper, so idling runs the
        // dismiss receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification("device-message:" + ID, 1));

        // With notifications turned off in the settings nothing is posted.
        app.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("notifications", false).commit();
        // Transform returns false here. The earlier notification was already dismissed, so an
        // active count of 0 shows nothing new was posted.
        assertFalse((Boolean) post.transform(message));
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void telegramButtonOpensThatPostOfTheAppsChannel() throws Exception {
        // The server names the app's channel; another channel's link is refused.
        MessageAction post = AppUtilsKt.parseAction(new JSONObject().put("type", "telegram")
                .put("target", "tg://resolve?domain=sample_channel&post=5"));
        // A telegram target whose domain is not the named channel makes parseAction return null.
        assertNull(AppUtilsKt.parseAction(new JSONObject().put("type", "telegram").put("target", "tg://resolve?domain=other&post=5")));
        // No Telegram app here: the button opens the same post on the web.
        Intent open = shadowOf(MediaUtilKt.buildPendingIntent(app, ID, 1, post)).getSavedIntent();
        assertEquals("https://t.me/sample_channel/5", open.getDataString());
    }
}
