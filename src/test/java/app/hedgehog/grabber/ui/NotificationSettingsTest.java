/*
 * Checks that the notification and vibration switches in Settings decide what happens when a
 * download fails. Three taps on the notifications row turn it off, back on and off again. The
 * middle tap, made without the grant, must ask for POST_NOTIFICATIONS. One tap turns vibration on.
 * A local server then answers 404, and the queued download is run, left to settle on the main
 * looper and checked for its failed state, no notice and a 150 ms vibration.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.Downloads;
import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

@RunWith(RobolectricTestRunner.class)
public final class NotificationSettingsTest {
    /** Notifications off and vibration on, switched in Settings: a failed download posts no notice and vibrates. */
    @Test
    public void switchesTakeEffectWhenADownloadEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // On again without the grant asks for POST_NOTIFICATIONS with request code 2.
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_notifications)));
        // The first tap turns notifications off, which asks for no permission.
        assertNull(shadowOf(settings).getLastRequestedPermission());
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_notifications)));
        assertEquals(2, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // The third tap turns them off again, so the failed download must not notify; the next tap
        // turns vibration on.
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_notifications)));
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_vibration)));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp4";
            ContextKey.enqueue(app, url, "Gone", url, null, null, null, null, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            String id = Downloads.runQueued(app, 8_000);
            // The failure's follow-up is posted to the main thread, so the test waits briefly and
            // then runs the main looper before checking.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("failed", DownloadDatabase.findEntry(app, id).optString("state"));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notice id is the download id's hash kept to its low 30 bits, which makes it
            // non-negative, plus 1000. A hash of -1 gives 0x3fffffff + 1000 = 1073742823.
            assertNull(shadowOf(notifications).getNotification((id.hashCode() & 0x3fffffff) + 1000));
            // The vibrator must have run for 150 ms, so vibration happened while no notice was
            // shown.
            assertEquals(150, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        } finally {
            server.stop(0);
        }
    }
}
