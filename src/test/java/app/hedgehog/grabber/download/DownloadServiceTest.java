/*
 * Runs DownloadService on loopback downloads in three tests. The first is a plain job whose saved
 * bytes must equal the served body. The second is an .m4a job not marked audio-only that must
 * still be stored as audio/mp4. The third has two jobs held by a gated server while the
 * parallel_downloads setting is raised from one to two. The helpers states and await poll the
 * stored records, idling the main looper so work posted there runs.
 */
package app.hedgehog.grabber.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

/** The service runs a started job to its saved file, no more jobs at once than the parallel limit. */
@RunWith(RobolectricTestRunner.class)
public final class DownloadServiceTest {
    @Test
    public void startedJobSavesTheServedFileAndEndsDone() throws Exception {
        // 150,000 seeded random bytes, so a dropped, repeated or reordered chunk fails the array
        // comparison.
        byte[] body = new byte[150_000];
        new Random(7).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // The server calls the body video/mp4, though the job is queued audio-only.
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
            // Stored and started as MainActivity.queueChoice does, as an audio-only choice: Robolectric's
            // fake MediaStore refuses video/* under Download/, which a device's Downloads collection takes.
            ContextKey.enqueue(app, url, "Clip", url, null, null, null, null, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            // The service runs on Robolectric's main looper. Only the record is polled until the
            // job is no longer unfinished.
            String id = Downloads.runQueued(app, 10_000);
            // One more idle runs any main-thread work the service posted as the job ended, before
            // the record is read.
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertNotNull(record);
            assertEquals(record.toString(), "done", record.optString("state"));
            byte[] saved = Downloads.saved(app, record.getString("uri"));
            // The saved content, read back through the content resolver, must equal the served
            // bytes exactly.
            assertArrayEquals(body, saved);
        } finally {
            server.stop(0);
        }
    }

    /** An .m4a file is saved as audio (audio/mp4) though its job isn't marked audio-only. */
    @Test
    public void anM4aFileIsSavedAsAudio() throws Exception {
        // The shared helper serves 2048 zero bytes and is already started.
        HttpServer server = Downloads.serve("/song.m4a", new byte[2048]);
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.m4a";
            // Here the audio-only flag, the tenth-from-last false, is false, unlike the other
            // tests in this class.
            ContextKey.enqueue(app, url, "Song", url, null, null, null, null, null, false, null, null, null, false,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            JSONObject record = DownloadDatabase.findEntry(app, Downloads.runQueued(app, 10_000));
            assertEquals(record.toString(), "done", record.optString("state"));
            // The audio type can only come from the .m4a name, since Downloads.serve sets no
            // Content-Type.
            assertEquals("audio/mp4", record.getString("mimeType"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theParallelLimitHoldsAJobQueuedUntilConfigureRaisesIt() throws Exception {
        byte[] body = new byte[40_000];
        new Random(3).nextBytes(body);
        // Every response waits on this gate, so a job that has started stays running until the
        // test opens it.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With no executor, HttpServer handles exchanges on its one dispatcher thread. The blocked
        // handler would then stall the second job's request, so a cached pool serves each request
        // on its own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                gate.await(8, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit, not apply, so the limit of one is written before the service reads it.
            app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("parallel_downloads", 1).commit();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String[] ids = new String[2];
            ServiceController<DownloadService> service = null;
            for (int i = 0; i < 2; i++) {
                String url = base + "/song" + i + ".m4a";
                ContextKey.enqueue(app, url, "Song " + i, url, null, null, null, null, null, false, null, null, null, true,
                        null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
                // getNextStartedService takes each START intent off Robolectric's list, so the
                // second pass gets the second job's intent.
                Intent start = shadowOf(app).getNextStartedService();
                ids[i] = start.getStringExtra(DownloadService.EXTRA_JOB_ID);
                // The first pass builds and creates the service; the second hands its intent to
                // the same instance. So both jobs share one parallel limit.
                service = service == null ? Robolectric.buildService(DownloadService.class, start).create() : service.withIntent(start);
                // Start ids 1 and 2 follow each other as a real system would deliver them.
                service.startCommand(0, i + 1);
            }
            // One download at a time: one runs, the other waits its turn.
            await(() -> states(app, ids).equals("[queued, running]"));
            // The second check, 300 ms later, shows the queued job stays queued while the limit is
            // one, not just for a moment.
            Thread.sleep(300);
            assertEquals("[queued, running]", states(app, ids));
            // The setting raised to two lets the waiting one start at once.
            app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("parallel_downloads", 2).commit();
            // CONFIGURE goes to the same service as start id 3, after the new limit of two is
            // committed.
            service.withIntent(new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_CONFIGURE)).startCommand(0, 3);
            await(() -> states(app, ids).equals("[running, running]"));
            // Both jobs are running, so releasing the gate lets both finish.
            gate.countDown();
            await(() -> states(app, ids).equals("[done, done]"));
        } finally {
            // A second countdown is harmless. It releases handler threads still waiting if an
            // assertion failed before the first.
            gate.countDown();
            server.stop(0);
        }
    }

    /**
     * The states are sorted, so the result does not depend on which job got the single slot.
     * Either way one running and one queued read "[queued, running]".
     */
    private static String states(Application app, String[] ids) {
        List<String> states = new ArrayList<>();
        for (String id : ids) states.add(DownloadDatabase.findEntry(app, id).optString("state"));
        Collections.sort(states);
        return states.toString();
    }

    /**
     * The condition is tried about every 20 ms for up to 8 s, and an assertion fails with "timed
     * out" after that. Each turn idles the main looper so the service's posted work can move the
     * records on.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
