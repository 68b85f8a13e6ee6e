/*
 * Robolectric tests of the home screen and its entry points. They check that the launcher opens
 * HomeActivity with three navigation items and schedules two device-message work names. They check
 * that shared and viewed links reach the link input through ShareActivity, and that stored jobs
 * show as cards that send pause intents to DownloadService and update when jobs are saved later.
 * The last two tests check the terms dialog and the offer of a copied link, which ignored words
 * suppress. Several tests share one application, so clipboard times and stored terms acceptance
 * matter between them.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import app.hedgehog.grabber.download.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DownloadDatabase;
import unnamed.NavItem;
import unnamed.SegmentedProgressView2;

@RunWith(RobolectricTestRunner.class)
public final class HomeActivityTest {
    /**
     * Asks the package manager which activity handles the intent, going by the manifest. If
     * nothing matches, resolveActivity returns null and the test fails with an exception.
     */
    private static ActivityInfo resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
    }

    @Test
    public void launcherOpensHomeWithItsSections() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = resolve(launch);
        // When the launcher entry is an activity-alias, targetActivity names the real class.
        // Otherwise name does.
        assertEquals(HomeActivity.class.getName(), info.targetActivity != null ? info.targetActivity : info.name);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        // The navigation bar is the second child of the home root.
        LinearLayout nav = (LinearLayout) home.root.getChildAt(1);
        assertEquals(3, nav.getChildCount());
        assertEquals("Downloads", ((TextView) nav.getChildAt(0)).getText().toString());
        assertEquals("Browser", ((TextView) nav.getChildAt(1)).getText().toString());
        assertEquals("Media", ((TextView) nav.getChildAt(2)).getText().toString());
        assertEquals(NavItem.DOWNLOADS, home.section);
        assertTrue(home.linkInput.isShown());
        // The start schedules the server's messages: the periodic check and the one on opening.
        try (android.database.Cursor names = unnamed.WorkLauncher.getInstance(app).workDatabase.getReadableDatabase()
                .rawQuery("SELECT DISTINCT name FROM workname WHERE name LIKE ?", new String[]{"device-messages-%"})) {
            // Two distinct work names beginning with "device-messages-": the periodic check and
            // the one run on opening.
            assertEquals(2, names.getCount());
        }

        // Other screens send a section to show; the browser item opens the browser screen.
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("nav_section", "MEDIA"));
        assertEquals(NavItem.MEDIA, home.section);
        // In Media the whole container of the link input is hidden, not just the input.
        assertEquals(View.GONE, ((View) home.linkInput.getParent()).getVisibility());
        nav.getChildAt(1).performClick();
        assertEquals("app.hedgehog.grabber.ui.BrowserActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The browser item starts a separate activity and leaves the current section as it was.
        assertEquals(NavItem.MEDIA, home.section);
    }

    @Test
    public void sharedLinkReachesTheLinkInput() {
        Application app = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this: https://example.com/watch?v=1 !");
        // A text/plain SEND resolves to ShareActivity, which forwards to home and finishes.
        assertEquals(ShareActivity.class.getName(), resolve(send).name);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        Intent forwarded = shadowOf(share).getNextStartedActivity();
        assertTrue(share.isFinishing());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, forwarded).setup();
        HomeActivity home = controller.get();
        // Only the link is taken from the shared text. The words around it and the trailing "!"
        // are dropped.
        assertEquals("https://example.com/watch?v=1", home.linkInput.getText().toString());

        // A VIEW link reaches a home screen that is already open.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/v/2"));
        ShareActivity viewer = Robolectric.buildActivity(ShareActivity.class, view).setup().get();
        controller.newIntent(shadowOf(viewer).getNextStartedActivity());
        assertEquals("https://example.com/v/2", home.linkInput.getText().toString());
    }

    @Test
    public void storedDownloadsShowAsCardsThatPauseTheirJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the activity exists, so the card comes from the initial load. Parts 100
        // and 40 are the per-segment progress values.
        DownloadDatabase.saveJobs(app, new JSONArray().put(new JSONObject().put("id", "a").put("url", "https://example.com/a.mp4")
                .put("title", "Clip A").put("state", "running").put("progress", 40).put("parts", new JSONArray().put(100).put(40))), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup card = (ViewGroup) Screens.findText(home.root, "Clip A").getParent();
        // Its state's glyph says what it is, and its bar shows each segment's progress.
        assertEquals(1, described(card, "Downloading"));
        // The card's third child is the segmented bar, and it holds the parts list unchanged.
        assertEquals(List.of(100, 40), ((SegmentedProgressView2) card.getChildAt(2)).values);
        Screens.findText(card, "Pause").performClick();
        // Pause does not act directly: it sends DownloadService an ACTION_PAUSE intent carrying
        // the job id "a".
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_PAUSE, sent.getAction());
        assertEquals("a", sent.getStringExtra(DownloadService.EXTRA_JOB_ID));

        // A job that the service stores later reaches the open list through its listeners.
        JSONArray jobs = DownloadDatabase.loadJobs(app);
        jobs.put(new JSONObject().put("id", "b").put("url", "https://example.com/b.mp4").put("title", "Clip B").put("state", "failed"));
        DownloadDatabase.saveJobs(app, jobs, true);
        // Saved with true while home is open. The new card appears only after the main looper runs
        // the queued update.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View failed = (View) Screens.findText(home.root, "Clip B").getParent();
        assertTrue(Screens.findText(failed, "Retry").isShown());
        assertEquals(1, described(failed, "Failed"));
    }

    /**
     * Counts the views under the card whose content description contains the text, since
     * findViewsWithText matches case-insensitively by containment. For example, a glyph described
     * "Downloading" gives 1.
     */
    private static int described(View card, String description) {
        ArrayList<View> views = new ArrayList<>();
        card.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views.size();
    }

    @Test
    public void termsAreAcceptedOnceThenACopiedLinkIsOffered() {
        Application app = RuntimeEnvironment.getApplication();
        ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("", "https://example.com/copied"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // No acceptance is stored yet in this test, so opening home shows the terms dialog.
        assertTrue(terms.isShowing());
        Screens.tap(Screens.findText(terms.getWindow().getDecorView(), "Accept"));
        assertFalse(terms.isShowing());
        // Accept stores the current terms version under accepted_version in terms_acceptance.
        assertEquals("2026-10-23", app.getSharedPreferences("terms_acceptance", 0).getString("accepted_version", null));
        View content = home.findViewById(android.R.id.content);
        // The offer row is the parent of the text showing the copied link. Its Download button
        // fills the link input.
        View offer = (View) Screens.findText(content, "https://example.com/copied").getParent();
        Screens.tap(Screens.findText(offer, "Download"));
        assertEquals("https://example.com/copied", home.linkInput.getText().toString());
        // Accepted terms are not asked again.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A second home screen shows no new dialog, so the latest dialog is still the one accepted
        // above.
        assertEquals(terms, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** A copied link that contains an ignored word is not offered; one without is. */
    @Test
    public void aCopiedLinkWithAnIgnoredWordIsNotOffered() {
        Application app = RuntimeEnvironment.getApplication();
        // Acceptance is stored up front, so no terms dialog appears. The custom ignored word
        // "promo" is set.
        app.getSharedPreferences("terms_acceptance", 0).edit().putString("accepted_version", "2026-10-23").commit();
        app.getSharedPreferences("hedgehog_settings", 0).edit().putString("ignored_custom", "promo").commit();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Each copy is offered once, told apart by its time: these are copied later than the other tests' ones.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "https://example.com/promo/1"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Reporting window focus is what makes the home screen look at the clipboard here.
        home.onWindowFocusChanged(true);
        View content = home.findViewById(android.R.id.content);
        assertNull(Screens.findText(content, "https://example.com/promo/1"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "https://example.com/watch/1"));
        home.onWindowFocusChanged(true);
        // The second copy has a later time and no ignored word, so it is offered.
        assertTrue(Screens.findText(content, "https://example.com/watch/1").isShown());
    }
}
