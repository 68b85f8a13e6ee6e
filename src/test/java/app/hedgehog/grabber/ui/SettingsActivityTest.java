/*
 * Opens the settings screen in Robolectric and follows each choice to where it takes effect:
 * parallel downloads reach a DownloadService through a configure intent, quality and theme land in
 * the "hedgehog_settings" preferences, the language goes to the LocaleManager, the app name
 * switches launcher alias components, the threads default splits a real download into ranges
 * served by a local HttpServer, and a picked folder keeps or releases its persisted URI grant.
 * open() and choose() are the shared steps. open() first checks the package manager resolves the
 * screen, then builds it; choose() taps a summary's row and then one entry of the dialog that row
 * opens.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.download.Downloads;
import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.DownloadState;
import unnamed.PlaybackMode;

@RunWith(RobolectricTestRunner.class)
public final class SettingsActivityTest {
    /** Taps the settings row that holds the summary, then the dialog entry with the given label. */
    private static void choose(View summary, String label) {
        // Climbs from the summary text to the first ancestor with a click listener, which is the
        // whole row the user taps.
        View row = summary;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Tapping the row opens a choice dialog; the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView entry = Screens.findText(dialog.getWindow().getDecorView(), label);
        // The message names the missing label, so a wrong label fails here instead of on a null
        // click.
        assertNotNull("no entry " + label, entry);
        entry.performClick();
    }

    private static ActivityController<SettingsActivity> open(Application app) {
        Intent intent = new Intent(app, SettingsActivity.class);
        // Resolving the intent first shows the screen is declared and reachable before it is
        // built.
        assertEquals(SettingsActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @Test
    public void parallelDownloadsReachTheServiceAndQualityIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("hedgehog_settings", Context.MODE_PRIVATE);
        // Only created, not started, so the test decides when the configure intent reaches it.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        try {
            // Three parallel downloads is the limit before anything is chosen.
            assertEquals(3, service.get().getQueue().limit);
            ActivityController<SettingsActivity> controller = open(app);
            SettingsActivity settings = controller.get();
            assertEquals("3", settings.concurrentSummary.getText().toString());

            choose(settings.concurrentSummary, "6");
            // The preference holds the number 6; the summary is updated in place on the same
            // screen.
            assertEquals(6, prefs.getInt("parallel_downloads", 0));
            assertEquals("6", settings.concurrentSummary.getText().toString());
            // Choosing a count starts the service with ACTION_CONFIGURE; Robolectric only records
            // the start, so the test hands the intent to the service itself.
            Intent configure = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.ACTION_CONFIGURE, configure.getAction());
            assertEquals(DownloadService.class.getName(), configure.getComponent().getClassName());
            // Delivers the recorded intent with flags 0 and start id 1; the queue limit follows it
            // to 6.
            service.withIntent(configure).startCommand(0, 1);
            assertEquals(6, service.get().getQueue().limit);

            // With no default quality stored the summary asks each time.
            assertEquals("Ask every time", settings.qualitySummary.getText().toString());
            choose(settings.qualitySummary, "720p");
            // The choice is stored as the number 720, while the summary keeps the label 720p.
            assertEquals(720, prefs.getInt("default_quality", 0));
            assertEquals("720p", settings.qualitySummary.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            // The service is destroyed even if an assertion above failed.
            service.destroy();
        }
    }

    @Test
    public void themeChoiceIsStoredAndRecreatesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Screens other tests left open in this sandbox would be recreated too.
        BaseActivity.screens.clear();
        ActivityController<SettingsActivity> controller = open(app);
        SettingsActivity before = controller.get();
        // Dark is the theme shown when none has been stored.
        assertEquals("Dark", before.themeSummary.getText().toString());

        choose(before.themeSummary, "Light");
        // The preference holds the name LIGHT, not the label shown.
        assertEquals("LIGHT", app.getSharedPreferences("hedgehog_settings", Context.MODE_PRIVATE).getString("theme", null));
        // The screen is recreated through the main looper; after idling it, the controller holds a
        // new instance.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity after = controller.get();
        assertNotSame(before, after);
        assertEquals("Light", after.themeSummary.getText().toString());
        controller.pause().stop().destroy();
    }

    /** Русский in the language list turns Settings Russian, English brings English back. */
    @Test
    public void languageChoiceSwitchesTheScreenText() {
        Application app = RuntimeEnvironment.getApplication();
        LocaleManager locales = app.getSystemService(LocaleManager.class);
        ActivityController<SettingsActivity> controller = open(app);
        assertNotNull(Screens.findText(controller.get().getWindow().getDecorView(), "Settings"));
        // Each step gives the entry label, the language tag it must set, the translated screen
        // title and the translated label of the language row.
        for (String[] step : new String[][] {{"Русский", "ru", "Настройки", "Язык"}, {"English", "en", "Settings", "Language"}}) {
            choose(controller.get().languageSummary, step[0]);
            // toLanguageTags() joins the app's locales with commas, so one chosen locale gives
            // just ru or en.
            assertEquals(step[1], locales.getApplicationLocales().toLanguageTags());
            // Android 13+ applies the app's locales and recreates the screen; Robolectric's LocaleManager only keeps them.
            RuntimeEnvironment.setQualifiers("+" + step[1]);
            // The qualifiers change plus recreate() stand in for what the platform does itself, so
            // the texts come from the chosen language's resources.
            controller.recreate();
            View screen = controller.get().getWindow().getDecorView();
            assertNotNull(step[2], Screens.findText(screen, step[2]));
            assertNotNull(step[3], Screens.findText(screen, step[3]));
            // The summary shows the language's own name, the same label the list offered.
            assertEquals(step[0], controller.get().languageSummary.getText().toString());
        }
        controller.pause().stop().destroy();
    }

    /**
     * The launcher entry is the manifest's alias, and the settings name it; picking the current one keeps it,
     * picking "Video Saver" turns that alias on and the first off and relaunches through it, and back again.
     */
    @Test
    public void appNameNamesTheEnabledLauncherAlias() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Limited to this package, so the query lists only this app's launcher entries, first
        // match first.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ComponentName alias = new ComponentName(app, "app.hedgehog.grabber.Launcher");
        // Before any choice the launcher resolves to the Launcher alias.
        assertEquals(alias.getClassName(), pm.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        ActivityController<SettingsActivity> controller = open(app);
        SettingsActivity settings = controller.get();
        assertEquals("Hedgehog Grabber", settings.appNameSummary.getText().toString());
        // A check mark and two spaces mark the current name; picking it closes the dialog without
        // relaunching, finishing, or turning the alias off.
        choose(settings.appNameSummary, "\u2713  Hedgehog Grabber");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only disabled fails here; the default state and enabled both pass.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));

        ComponentName saver = new ComponentName(app, "app.hedgehog.grabber.VideoSaver");
        choose(settings.appNameSummary, "Video Saver");
        // Picking the other name enables VideoSaver and disables the first alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(saver));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        // The app relaunches through the newly enabled alias while the settings screen finishes.
        assertEquals(saver, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(settings.isFinishing());
        assertEquals("Video Saver", settings.appNameSummary.getText().toString());
        // The launcher query now resolves to VideoSaver first.
        assertEquals(saver.getClassName(), pm.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        controller.pause().stop().destroy();

        // A fresh screen switches back; Video Saver is now the checked entry, so the plain label
        // names the other alias.
        controller = open(app);
        choose(controller.get().appNameSummary, "Hedgehog Grabber");
        assertEquals(alias, shadowOf(app).getNextStartedActivity().getComponent());
        // Switching back disables VideoSaver again, and the relaunch goes through the Launcher
        // alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(saver));
        assertEquals("Hedgehog Grabber", controller.get().appNameSummary.getText().toString());
        controller.pause().stop().destroy();
    }

    /** Threads per download never set: the settings show 5, and a 5 MiB file comes in 5 ranges. */
    @Test
    public void unsetThreadsPerDownloadAreTheFiveShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingsActivity> controller = open(app);
        // Five is shown when no thread count has been stored.
        assertEquals("5", controller.get().threadsSummary.getText().toString());
        controller.pause().stop().destroy();

        // 5 << 20 = 5242880 bytes, 5 MiB.
        byte[] body = new byte[5 << 20];
        // Synchronized because the server answers on pooled threads that may add to the list at
        // the same time.
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Records each request's Range header, null for a request that sent none, before
        // Downloads.sendRange answers it.
        server.createContext("/", exchange -> {
            ranges.add(exchange.getRequestHeaders().getFirst("Range"));
            Downloads.sendRange(exchange, body);
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/album.m4a";
            ContextKey.enqueue(app, url, "Album", url, null, null, null, (long) body.length, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            // Runs the queued download, waiting up to 15000 ms, and returns its id.
            String id = Downloads.runQueued(app, 15_000);
            // The download finished, so every range came back; the next check counts the requests
            // made.
            assertEquals(DownloadState.DONE, DownloadDatabase.findDownloadState(app, id));
            // A length probe, then one range per thread.
            assertEquals(ranges.toString(), 6, ranges.size());
        } finally {
            // Stops the server with no delay even if the download failed.
            server.stop(0);
        }
    }

    /** A picked download folder is listed checked; tapping it keeps it and closes the list, the default folder lets it go. */
    @Test
    public void pickedFolderIsKeptOrLetGo() {
        Application app = RuntimeEnvironment.getApplication();
        // A tree URI under a test authority for a folder named Mine.
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "primary:Download/Mine");
        // The grant is persisted so the test can later see it released.
        app.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Stored as if the folder had been picked earlier; the stored name is what the summary
        // shows.
        app.getSharedPreferences("hedgehog_settings", Context.MODE_PRIVATE).edit()
                .putString("download_tree", tree.toString()).putString("download_tree_name", "Mine").apply();
        ActivityController<SettingsActivity> controller = open(app);
        SettingsActivity settings = controller.get();
        assertEquals("Mine", settings.folderSummary.getText().toString());
        // Tapping the checked entry keeps the folder and closes the dialog.
        choose(settings.folderSummary, "\u2713  Mine");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Mine", settings.folderSummary.getText().toString());

        String standard = app.getString(R.string.settings_default_folder);
        choose(settings.folderSummary, standard);
        assertEquals(standard, settings.folderSummary.getText().toString());
        // Choosing the default folder releases the persisted grant, leaving none.
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
        controller.pause().stop().destroy();
    }
}
