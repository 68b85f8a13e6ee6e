package app.hedgehog.grabber.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;
import app.hedgehog.grabber.ui.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;

@RunWith(RobolectricTestRunner.class)
public final class ApkDownloadTest {
    @Test
    public void playJobOfAFreeUnsignedBuildFailsWithTheProRefusal() throws Exception {
        // Counts every request that reaches the manifest path; each one is answered with 500.
        AtomicInteger manifestRequests = new AtomicInteger();
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/gplay/manifest", exchange -> {
            manifestRequests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String pkg = "org.example.notes";
            // Stored and started as DownloadTask2 does for Google Play (rustore=false).
            ContextKey.enqueue(app, "https://play.google.com/store/apps/details?id=".concat(pkg), pkg, null, null, null, null,
                    null, null, false, null, null, null, false, null, null, null, null, null, false, null,
                    null, false, pkg, null, null, null, null, 260046840);
            // The returned id is the key under which the record is looked up below.
            String id = Downloads.runQueued(app, 10_000);
            // Runs the main-thread work that the job posted, so the stored record is final before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertNotNull(record);
            // The whole record is the failure message, so a wrong state shows every field.
            assertEquals(record.toString(), "failed", record.optString("state"));
            assertEquals(pkg, record.optString("googlePlayPackage"));
            // The expected status is the status_error format filled with the play_pro_required
            // text.
            String refusal = app.getString(R.string.status_error, app.getString(R.string.play_pro_required));
            assertEquals(refusal, record.optString("status"));
            // Zero shows that the refusal comes before any manifest request is made.
            assertEquals(0, manifestRequests.get());
        } finally {
            // Stops the server even when an assertion fails; 0 means no delay.
            server.stop(0);
        }
    }

    @Test
    public void typedPlayLinkAndSharedRuStoreLinkQueueTheirApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.linkInput.setText("https://play.google.com/store/apps/details?id=org.example.notes");
        // IME_ACTION_GO submits the typed link as the keyboard's Go key would.
        home.linkInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(app.getString(R.string.added_to_downloads), ShadowToast.getTextOfLatestToast());
        // Robolectric gives each test a fresh application, so the only job stored is the one just
        // added.
        assertEquals("org.example.notes", DownloadDatabase.loadJobs(app).getJSONObject(0).optString("googlePlayPackage"));

        // The link sits inside a sentence, so the package must be found within the shared text.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Maps: https://www.rustore.ru/catalog/app/org.example.maps");
        home = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        // No text is set here: the test relies on MainActivity having put the shared text into
        // linkInput.
        home.linkInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Index 0 now holds the maps job, so the newest job comes first.
        JSONObject job = DownloadDatabase.loadJobs(app).getJSONObject(0);
        assertEquals("org.example.maps", job.optString("rustorePackage"));
        assertEquals(DownloadService.ACTION_START, shadowOf(app).getNextStartedService().getAction());
        // Two toasts, one for each link that was added.
        assertEquals(2, ShadowToast.shownToastCount());
        // Adding the shared link starts no other activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void failedPlayJobWithNoAppOffersRuStoreOnTheHomeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "org.example.notes";
        ContextKey.enqueue(app, "https://play.google.com/store/apps/details?id=".concat(pkg), pkg, null, null, null, null,
                null, null, false, null, null, null, false, null, null, null, null, null, false, null,
                null, false, pkg, null, null, null, null, 260046840);
        // The job as DownloadService leaves it when the manifest answers app_not_found.
        JSONArray jobs = DownloadDatabase.loadJobs(app);
        // The failure is simulated by editing the stored record directly, not by running the
        // service.
        jobs.getJSONObject(0).put("state", "failed").put("errorCode", "app_not_found");
        DownloadDatabase.saveJobs(app, jobs, false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rebuilds the list from the stored jobs; the idle then runs the UI work that was posted.
        activity.refreshDownloads();
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> retry = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), retry);
        // Buttons are TextViews, so the retry button is among the collected views; exactly one
        // match means one retry control for the one failed job.
        retry.removeIf(view -> !activity.getString(R.string.retry_download).contentEquals(view.getText()));
        assertEquals(1, retry.size());
        retry.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<TextView> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        List<String> shown = new ArrayList<>();
        for (TextView view : texts) shown.add(view.getText().toString());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.rustore_fallback_title)));
        // The confirm text is formatted with the package name.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.rustore_fallback_confirm, pkg)));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.rustore_fallback_download)));

        // Confirmed, the stored job is queued again as the same app from RuStore, whose manifest
        // the app's server (here the stand-in, which has none) doesn't give.
        texts.removeIf(view -> !activity.getString(R.string.rustore_fallback_download).contentEquals(view.getText()));
        // Cleared so that the next started service is the one this click starts.
        shadowOf(app).clearStartedServices();
        texts.get(0).performClick();
        Intent rustore = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_RUSTORE, rustore.getAction());
        // The id of the job queued again, used for the polling and the final lookup.
        String id = rustore.getStringExtra(DownloadService.EXTRA_JOB_ID);
        ApiServer api = ApiServer.start(0);
        try {
            // Robolectric doesn't run started services by itself, so the service is created and
            // given the intent directly, with flags 0 and start id 1.
            Robolectric.buildService(DownloadService.class, rustore).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 10_000;
            // Polls every 20 ms, for at most 10 s, while the stored state is unfinished, idling
            // the main looper each round.
            while (DownloadDatabase.findDownloadState(app, id).isUnfinished() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            api.stop();
        }
        JSONObject record = DownloadDatabase.findEntry(app, id);
        assertEquals(pkg, record.optString("rustorePackage"));
        // The same stored job was moved to rustore, so its Play package field is gone.
        assertFalse(record.has("googlePlayPackage"));
        assertEquals("https://www.rustore.ru/catalog/app/" + pkg, record.optString("url"));
        assertEquals(record.toString(), "failed", record.optString("state"));
        assertEquals(app.getString(R.string.status_error, app.getString(R.string.rustore_download_failed)), record.optString("status"));
    }

    private static void collectTexts(View view, List<TextView> out) {
        // Collects hidden views too, unlike Start's printTexts, because only the text is compared.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
