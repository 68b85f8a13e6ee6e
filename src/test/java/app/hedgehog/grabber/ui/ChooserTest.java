package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.hedgehog.grabber.download.DownloadService;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadDatabase;
import unnamed.PageVideoOption;
import unnamed.VideoInfo;

/** J11: a resolved video opens the chooser, and a tapped quality is queued and started. */
@RunWith(RobolectricTestRunner.class)
public final class ChooserTest {
    private static VideoInfo resolved() {
        // What a page resolver hands back (DispatchTask3), after the free-quota gate.
        return new VideoInfo("Trip", Arrays.asList(
                new PageVideoOption("https://cdn.example.com/360.mp4", "360p", 1_000_000L, 90L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 360, null, null),
                new PageVideoOption("https://cdn.example.com/720.mp4", "720p", 3_000_000L, 90L, false, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 720, null, null)),
                null);
    }

    @Test
    public void tappedQualityIsQueuedAndStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.buildVideoChoices("https://example.com/watch/1", resolved(), null, null).getValue2();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(sheet, "Choose a video"));
        assertNotNull(Screens.findText(sheet, "360p"));
        Screens.tap(Screens.findText(sheet, "720p"));
        // Robolectric's network is mobile data: the download asks first (mobile_data_warning).
        assertNull(shadowOf(app).peekNextStartedService());
        View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(warning, "Ask before downloading without Wi-Fi."));
        Screens.tap(Screens.findText(warning, "Download"));

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_START, start.getAction());
        JSONObject record = DownloadDatabase.findEntry(app, start.getStringExtra(DownloadService.EXTRA_JOB_ID));
        assertEquals("https://cdn.example.com/720.mp4", record.getString("url"));
        assertEquals("Trip", record.getString("title"));
        assertEquals("Added to downloads", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(home.root, "Trip"));
    }

    @Test
    public void heldDownloadButtonQueuesTheDefaultQualityWithoutAChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("default_quality", 480).commit();
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // On Wi-Fi nothing is asked. Held with the link not yet resolved: the resolved video then takes the default quality.
        Screens.findText(home.root, "Download").performLongClick();
        home.buildVideoChoices("https://example.com/watch/1", resolved(), null, null).getValue2();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(Screens.findText(shown.getWindow().getDecorView(), "Choose a video"));
        }
        Intent start = shadowOf(app).getNextStartedService();
        // The nearest quality at or below the default one.
        assertEquals("https://cdn.example.com/360.mp4",
                DownloadDatabase.findEntry(app, start.getStringExtra(DownloadService.EXTRA_JOB_ID)).getString("url"));
    }
}
