package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.hedgehog.grabber.R;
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

import unnamed.Choice;
import unnamed.DownloadDatabase;
import unnamed.PageVideoOption;
import unnamed.ProGate;
import unnamed.VideoInfo;

/** A resolved video opens the chooser, and a tapped quality is queued (to the private vault when toggled) and started once its free download is claimed. */
@RunWith(RobolectricTestRunner.class)
public final class ChooserTest {
    private static VideoInfo resolved() {
        // What a page resolver hands back (DispatchTask3), with the page's cookie and poster; the free-quota claim comes when a row is picked.
        return new VideoInfo("Trip", Arrays.asList(
                new PageVideoOption("https://cdn.example.com/360.mp4", "360p", 1_000_000L, 90L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 360, null, null),
                new PageVideoOption("https://cdn.example.com/720.mp4", "720p", 3_000_000L, 90L, false, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 720, null, null)),
                "sid=7", null, null, null, null, "https://example.com/poster.jpg", 120);
    }

    @Test
    public void tappedQualityIsQueuedOnceItsFreeDownloadIsClaimed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.buildVideoChoices("https://example.com/watch/1", resolved(), null, null).getValue2();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(sheet, "Choose a video"));
        assertNotNull(Screens.findText(sheet, "360p"));
        // Saved to the private vault: the chooser's toggle goes with the queued download.
        Screens.tap(Screens.findText(sheet, home.getString(R.string.private_save_toggle)));
        FreeQuotaTest.tapRefused(home, Screens.findText(sheet, "720p"));

        // Once the server allows it: Robolectric's network is mobile data, so the download asks first (mobile_data_warning).
        FreeQuotaTest.allowed(home, new Choice("https://cdn.example.com/720.mp4", null, "720p", "", 3_000_000L, "", true, "Trip", 90L, 720, null, null, null, 9216));
        assertNull(shadowOf(app).peekNextStartedService());
        View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(warning, "Ask before downloading without Wi-Fi."));
        Screens.tap(Screens.findText(warning, "Download"));

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_START, start.getAction());
        JSONObject record = DownloadDatabase.findEntry(app, start.getStringExtra(DownloadService.EXTRA_JOB_ID));
        assertEquals("https://cdn.example.com/720.mp4", record.getString("url"));
        assertEquals("Trip", record.getString("title"));
        // The page's cookie and poster that the resolver handed on go with the download.
        assertEquals("sid=7", record.getString("cookie"));
        assertEquals("https://example.com/poster.jpg", record.getString("coverUrl"));
        assertEquals(true, record.getBoolean("toPrivate"));
        assertEquals("Added to downloads", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(home.root, "Trip"));
    }

    @Test
    public void heldDownloadButtonTakesTheDefaultQualityWithoutAChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("default_quality", 360).commit();
        // A page's options as the home screen's resolvers give them: heights alone, the tallest first.
        VideoInfo page = new VideoInfo("Trip", Arrays.asList(
                new PageVideoOption("https://cdn.example.com/720.mp4", "720", null, 90L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), null, null, null),
                new PageVideoOption("https://cdn.example.com/360.mp4", "360", null, 90L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), null, null, null)),
                null, null, null, null, null, null, 248);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Held with the link not yet resolved: the resolved video's 360 row then goes at once, through the free-download claim.
        hold(home, "http://127.0.0.1:1/trip");
        home.buildVideoChoices("https://example.com/watch/1", page, null, null).getValue2();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(Screens.findText(shown.getWindow().getDecorView(), "Choose a video"));
        }
        FreeQuotaTest.claim(home.getBilling(), FreeQuotaTest.ALLOWED, FreeQuotaTest.waiting().get(0));
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("https://cdn.example.com/360.mp4", DownloadDatabase.findEntry(app, start.getStringExtra(DownloadService.EXTRA_JOB_ID)).getString("url"));

        // Held on an app's link: the app is queued, and the next ordinary Download shows its chooser.
        hold(home, "https://play.google.com/store/apps/details?id=org.example.notes");
        shadowOf(Looper.getMainLooper()).idle();
        home.buildVideoChoices("https://example.com/watch/1", page, null, null).getValue2();
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose a video"));

        // Held with no link, then on a playlist's link (before its list comes): neither leaves the default held.
        for (String link : new String[]{"", "https://rutube.ru/plst/123456/"}) {
            hold(home, link);
            ShadowDialog.reset();
            home.buildVideoChoices("https://example.com/watch/1", page, null, null).getValue2();
            assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose a video"));
        }

        // Held again with another link typed: that link is resolved, not the earlier chooser's video
        // (this page can't be read, so it opens in the browser).
        hold(home, "http://127.0.0.1:1/other");
        long deadline = System.currentTimeMillis() + 5_000;
        Intent browse;
        while (((browse = shadowOf(home).getNextStartedActivity()) == null || browse.getStringExtra("url").endsWith("/trip")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("http://127.0.0.1:1/other", browse.getStringExtra("url"));
        // That held press found no chooser: the next ordinary Download shows one.
        ShadowDialog.reset();
        home.buildVideoChoices("https://example.com/watch/1", page, null, null).getValue2();
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose a video"));
    }

    /** Types the link and holds Download once it is back (while a link resolves, it shows no text). */
    private static void hold(HomeActivity home, String link) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5_000;
        while (Screens.findText(home.root, "Download") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        home.linkInput.setText(link);
        Screens.findText(home.root, "Download").performLongClick();
    }

    @Test
    public void qualityAbove720pIsLockedWithoutPro() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoInfo info = new VideoInfo("Trip", Arrays.asList(
                new PageVideoOption("https://cdn.example.com/720.mp4", "720p", null, 90L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 720, null, null),
                new PageVideoOption("https://cdn.example.com/1080.mp4", "1080p", null, 90L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 1080, null, null)),
                null, null, null, null, null, null, 248);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.buildVideoChoices("https://example.com/watch/1", info, null, null).getValue2();
        // The tapped 1080p row shows the Pro offer and claims nothing (the browser's chooser locks it too).
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1080p"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.free_quality_pro)));
        ProGate.EXECUTOR.submit(() -> { }).get(5, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.findText(home.getWindow().getDecorView(), home.getString(R.string.free_server_unavailable)));

        // The held button with 1080p as the default quality: the offer again, nothing queued.
        app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("default_quality", 1080).commit();
        home.useDefaultQuality = true;
        home.buildVideoChoices("https://example.com/watch/1", info, null, null).getValue2();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.free_quality_pro)));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
