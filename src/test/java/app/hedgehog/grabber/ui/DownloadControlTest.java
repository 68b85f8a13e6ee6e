/*
 * Robolectric tests of the download list's controls. Most tests seed job records with
 * DownloadDatabase.saveJobs before HomeActivity is built, find a card's buttons under the parent
 * of its title text, and then check the service or activity intents the shadows recorded and the
 * records left in the database. Background work of the list is awaited by waiting on an empty task
 * submitted to home.ioExecutor and then idling the main looper. The pause, resume and cancel test
 * instead drives a real DownloadService by hand, passing it each intent the cards start, against a
 * local HTTP server that serves byte ranges.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.download.Downloads;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import unnamed.DownloadState;
import unnamed.PlaybackMode;

/** Pause, resume and cancel a download, and retry, delete and copy from the list. */
@RunWith(RobolectricTestRunner.class)
public final class DownloadControlTest {
    /**
     * Polls condition every 20 ms with the main looper run in between, and fails with timed out
     * after 8 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The service's list updates are posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void listRetriesAFailedJobAndDeletesADoneOneWithItsFile() throws Exception {
        // A failed job and a done one; the done record's uri is a file URI of an empty file in the
        // app's external Download folder.
        Application app = RuntimeEnvironment.getApplication();
        // A file saved below API 29: the app's own Download folder.
        File saved = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "done.mp4");
        new FileOutputStream(saved).close();
        DownloadDatabase.saveJobs(app, new JSONArray()
                .put(new JSONObject().put("id", "f").put("url", "https://example.com/f.mp4").put("title", "Failed one").put("state", "failed"))
                .put(new JSONObject().put("id", "d").put("url", "https://example.com/d.mp4").put("title", "Done one").put("state", "done")
                        .put("fileName", "done.mp4").put("uri", Uri.fromFile(saved).toString())), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Retry on a failed card starts the service with ACTION_RESUME for that job's id rather
        // than queuing a new job.
        Screens.findText((View) Screens.findText(home.root, "Failed one").getParent(), "Retry").performClick();
        Intent resume = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_RESUME, resume.getAction());
        assertEquals("f", resume.getStringExtra(DownloadService.EXTRA_JOB_ID));

        // The done card's row is kept, since both its long press and its Delete button are used
        // below.
        View done = (View) Screens.findText(home.root, "Done one").getParent();
        done.performLongClick();
        // Copy link puts the record's url, not the file, on the clipboard.
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Copy link"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/d.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Shared after the share reminder, the file goes to the chooser and the record stays.
        done.performLongClick();
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share"));
        View reminder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(reminder, app.getString(R.string.share_prompt_title)));
        Screens.tap(Screens.findText(reminder, "Share"));
        // An empty task's get() gives ioExecutor time to reach the share work; idle() then runs
        // what that work posted to the main thread.
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity wraps the share in EXTRA_INTENT, and the inner ACTION_SEND carries
        // the file as EXTRA_STREAM.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNotNull(DownloadDatabase.findEntry(app, "d"));

        Screens.findText(done, "Delete").performClick();
        // Delete with file removes the file as well as the record and the card, which the three
        // checks after the wait confirm.
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete with file"));
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertNull(DownloadDatabase.findEntry(app, "d"));
        assertNull(Screens.findText(home.root, "Done one"));
    }

    @Test
    public void pausedJobResumesToTheWholeFileAndACancelledOneIsGone() throws Exception {
        // 300 000 seeded bytes, so half of the file is 150 000 bytes.
        byte[] body = new byte[300_000];
        new Random(3).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server stops halfway through b.m4a until the gate opens, so that the job is caught while it runs.
        CountDownLatch gate = new CountDownLatch(1);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        // Without a Range header the whole body goes out with 200; with one, the asked part goes
        // out with 206 and a Content-Range. For bytes=150000- the split keeps the empty end
        // because of the -1 limit, so from is 150000, to stays 299999, and 150 000 bytes are sent
        // as bytes 150000-299999/300000.
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (range != null) {
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                if (!bounds[1].isEmpty()) to = Math.min(to, Integer.parseInt(bounds[1]));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sent in 8192-byte chunks. For b.m4a each chunk at or past offset 150 000 first
                // waits on the gate for up to 8 s, so a request from byte 0 sends 19 chunks, 155
                // 648 bytes, before the first wait.
                for (int at = from; at <= to; at += 8192) {
                    if (at >= body.length / 2 && exchange.getRequestURI().getPath().equals("/b.m4a")) gate.await(8, TimeUnit.SECONDS);
                    out.write(body, at, Math.min(8192, to + 1 - at));
                    out.flush();
                }
            } catch (Exception e) {
                // The client hung up: a pause or a cancel.
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("threads_per_download", 1).commit();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Audio-only jobs, as in DownloadServiceTest: Robolectric's MediaStore takes those under Download/.
            ContextKey.enqueue(app, base + "/a.m4a", "Song", base, null, null, null, (long) body.length, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, base, null, 131088);
            // The start intent from enqueue is read only for its job id and is never handed to the
            // service, which is built below and fed the cards' intents by hand.
            String id = shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();

            // The user pauses the queued card, then resumes it; the service takes what the card sent.
            Screens.findText((View) Screens.findText(home.root, "Song").getParent(), "Pause").performClick();
            // The service acts only on intents passed to onStartCommand, so the pause that the
            // card sent is delivered here, each call with a rising start id.
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            await(() -> DownloadDatabase.findDownloadState(app, id) == DownloadState.PAUSED);
            // A tap on the paused card resumes it and plays it while it downloads.
            ((View) Screens.findText(home.root, "Song").getParent()).performClick();
            // The tap starts StreamPlayerActivity for this job and also sends a service intent,
            // which the next onStartCommand runs to DONE.
            Intent player = shadowOf(app).getNextStartedActivity();
            assertEquals(StreamPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(id, player.getStringExtra("stream_download_id"));
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
            await(() -> DownloadDatabase.findDownloadState(app, id) == DownloadState.DONE);
            byte[] got = Downloads.saved(app, DownloadDatabase.findEntry(app, id).getString("uri"));
            // After the pause and the resume, the saved file matches the served body byte for
            // byte.
            assertArrayEquals(body, got);

            // A cancelled job leaves neither a record nor partial data.
            ContextKey.enqueue(app, base + "/b.m4a", "Other", base, null, null, null, (long) body.length, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, base, null, 131088);
            String other = shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID);
            // This job's start intent is delivered directly, so it begins downloading.
            service.onStartCommand(new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
                    .putExtra(DownloadService.EXTRA_JOB_ID, other), 0, 3);
            // A progress of 45 comes before the server stalls after 155 648 of 300 000 bytes
            // (about 52%), so the job is still running when Cancel is pressed.
            await(() -> DownloadDatabase.findEntry(app, other).optInt("progress") >= 45);
            Screens.findText((View) Screens.findText(home.root, "Other").getParent(), "Cancel").performClick();
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
            await(() -> DownloadDatabase.findEntry(app, other) == null);
            assertFalse(new File(app.getFilesDir(), "partial-downloads/" + other).exists());
        } finally {
            // Opening the gate lets any handler that is still waiting go on before the server
            // stops.
            gate.countDown();
            server.stop(0);
        }
    }

    @Test
    public void overTheListAllPausedDownloadsResumeAndTheMissingOnesAreCleared() throws Exception {
        // A paused job and a done one whose uri points at gone.mp4, a file that is never created.
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        DownloadDatabase.saveJobs(app, new JSONArray()
                .put(new JSONObject().put("id", "p").put("url", "https://example.com/p.mp4").put("title", "Paused one").put("state", "paused"))
                .put(new JSONObject().put("id", "g").put("url", "https://example.com/g.mp4").put("title", "Gone one").put("state", "done")
                        .put("fileName", "gone.mp4").put("uri", Uri.fromFile(new File(dir, "gone.mp4")).toString())), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Resume all starts a single resume, for the paused job; the empty queue after it shows
        // the done job gets none.
        Screens.tap(Screens.findText(home.root, "Resume all"));
        Intent resume = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_RESUME, resume.getAction());
        assertEquals("p", resume.getStringExtra(DownloadService.EXTRA_JOB_ID));
        assertNull(shadowOf(app).getNextStartedService());

        // Clearing only the records with missing files drops the done record whose file does not
        // exist and keeps the paused record.
        Screens.tap(Screens.findText(home.root, "Clear downloads"));
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Only those with missing files"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DownloadDatabase.findEntry(app, "g"));
        assertNotNull(DownloadDatabase.findEntry(app, "p"));
        assertNull(Screens.findText(home.root, "Gone one"));
    }

    @Test
    public void aQueuedCardExplainsTheLimitAndLeadsToItsSetting() throws Exception {
        // parallel_downloads is set to 2 so that the queued message can be checked with that
        // count.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("parallel_downloads", 2).commit();
        DownloadDatabase.saveJobs(app, new JSONArray()
                .put(new JSONObject().put("id", "q").put("url", "https://example.com/q.mp4").put("title", "Queued one").put("state", "queued")), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ((View) Screens.findText(home.root, "Queued one").getParent()).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(dialog, app.getString(R.string.queued_title)));
        assertNotNull(Screens.findText(dialog, app.getString(R.string.queued_message_many, 2)));
        assertNull(shadowOf(app).getNextStartedService());
        // The settings button opens SettingsActivity with choose_concurrency set to true.
        Screens.tap(Screens.findText(dialog, app.getString(R.string.queued_settings)));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("choose_concurrency", false));
    }

    @Test
    public void aSavedAppInstallsOnATapAndASplitOneTellsHow() throws Exception {
        // Two done app records whose file names are the package, an underscore and a number; the
        // part before the first underscore gives the package, so org.example.notes_7.apk yields
        // org.example.notes.
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        JSONArray records = new JSONArray();
        for (String name : new String[]{"org.example.notes_7.apk", "org.example.maps_9.apks"}) {
            File saved = new File(dir, name);
            new FileOutputStream(saved).close();
            String pkg = name.substring(0, name.indexOf('_'));
            records.put(new JSONObject().put("id", name).put("url", "https://play.google.com/store/apps/details?id=" + pkg).put("title", pkg)
                    .put("googlePlayPackage", pkg).put("state", "done").put("fileName", name).put("uri", Uri.fromFile(saved).toString()));
        }
        DownloadDatabase.saveJobs(app, records, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ((View) Screens.findText(home.root, "org.example.notes").getParent()).performClick();
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(home).getNextStartedActivity();
        // The .apk file opens as ACTION_VIEW with the package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        ((View) Screens.findText(home.root, "org.example.maps").getParent()).performClick();
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The .apks file starts no activity; the install info text shows on the home screen
        // instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(Screens.findText(home.getWindow().getDecorView(), app.getString(R.string.play_apks_install_info)));
    }

    @Test
    public void aDoneCardPlaysItsFileAndOneWhoseFileIsGoneIsMarkedDeleted() throws Exception {
        // One done record whose file exists and one whose file is never created.
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        File saved = new File(dir, "kept.mp4");
        new FileOutputStream(saved).close();
        DownloadDatabase.saveJobs(app, new JSONArray()
                .put(new JSONObject().put("id", "k").put("url", "https://example.com/k.mp4").put("title", "Kept one").put("state", "done")
                        .put("fileName", "kept.mp4").put("uri", Uri.fromFile(saved).toString()))
                .put(new JSONObject().put("id", "g").put("url", "https://example.com/g.mp4").put("title", "Gone one").put("state", "done")
                        .put("fileName", "gone.mp4").put("uri", Uri.fromFile(new File(dir, "gone.mp4")).toString())), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Screens.findText((View) Screens.findText(home.root, "Kept one").getParent(), "Play").performClick();
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(home).getNextStartedActivity();
        // The player gets the file name, kept.mp4, as its title rather than the record's title,
        // and the record stays DONE.
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("kept.mp4", play.getStringExtra("title"));
        assertEquals(DownloadState.DONE, DownloadDatabase.findDownloadState(app, "k"));

        Screens.findText((View) Screens.findText(home.root, "Gone one").getParent(), "Play").performClick();
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // For the missing file nothing starts, a file_deleted toast shows and the record's state
        // becomes MISSING.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadState.MISSING, DownloadDatabase.findDownloadState(app, "g"));
    }
}
