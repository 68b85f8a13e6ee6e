/*
 * Checks that an audio download of a DASH manifest picks the higher-bandwidth audio
 * representation. The file it saves is that representation's header followed by its media segments
 * in order. A loopback server serves fixed random bodies from a map and blocks the last segment on
 * a latch. Meanwhile a second thread polls the job's record until its progress passes 60 and
 * captures the progress, size and status. The test then checks that capture, the final state and
 * MIME type, and the saved bytes.
 */
package app.hedgehog.grabber.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

/** DASH: an audio download of a manifest fetches the best audio track's header and segments in order, its progress counted by segments. */
@RunWith(RobolectricTestRunner.class)
public final class DashDownloadTest {
    @Test
    public void audioTrackOfAManifestIsSavedSegmentBySegment() throws Exception {
        // Insertion order is kept, though the handler looks bodies up by path only.
        Map<String, byte[]> files = new LinkedHashMap<>();
        // A fixed seed makes the bodies the same on every run.
        Random random = new Random(11);
        for (String name : new String[]{"a/init.mp4", "a/1.m4s", "a/2.m4s", "a/3.m4s", "low/init.mp4", "low/1.m4s"}) {
            // Each body is 100 bytes longer than the one before: 3000 for a/init.mp4 up to 3500
            // for low/1.m4s. So a body taken from the wrong file or in the wrong order changes the
            // compared bytes.
            byte[] body = new byte[3000 + files.size() * 100];
            random.nextBytes(body);
            files.put("/show/" + name, body);
        }
        // The video set's v/ files are never put in the map, so fetching them would get 404.
        // Representation a, at 128000 bandwidth, has 4000-unit segments over 12 s, which gives
        // three media segments. Representation low, at 48000, has one 12000-unit segment.
        String mpd = "<MPD type=\"static\" mediaPresentationDuration=\"PT12S\"><Period>"
                + "<AdaptationSet mimeType=\"video/mp4\"><Representation id=\"v\" bandwidth=\"900000\" height=\"360\">"
                + "<SegmentTemplate initialization=\"v/init.mp4\" media=\"v/$Number$.m4s\" timescale=\"1000\" duration=\"4000\"/></Representation></AdaptationSet>"
                + "<AdaptationSet mimeType=\"audio/mp4\">"
                + "<Representation id=\"low\" bandwidth=\"48000\"><SegmentTemplate initialization=\"low/init.mp4\" media=\"low/$Number$.m4s\" timescale=\"1000\" duration=\"12000\"/></Representation>"
                + "<Representation id=\"a\" bandwidth=\"128000\"><SegmentTemplate initialization=\"a/init.mp4\" media=\"a/$Number$.m4s\" timescale=\"1000\" duration=\"4000\"/></Representation>"
                + "</AdaptationSet></Period></MPD>";
        files.put("/show/show.mpd", mpd.getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-slot array carries the polling thread's result out of its lambda to the assertion.
        String[] underWay = new String[1];
        CountDownLatch lastSegment = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            // A path not in the map gives null here, and the response below turns null into a 404.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // The last segment waits until the test has read the record of a download under way.
            if (exchange.getRequestURI().getPath().endsWith("a/3.m4s")) {
                try {
                    lastSegment.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A length of -1 sends no body with the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/show/show.mpd";
            ContextKey.enqueue(app, url, "Show", url, null, null, null, null, null, false, null, null, 12L, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            // peekNextStartedService leaves the START intent queued, so runQueued below can still
            // take it with getNextStartedService.
            String id = shadowOf(app).peekNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID);
            // The poll runs on its own thread because runQueued blocks this one until the job
            // ends.
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    // Under way, the record keeps no size (the job was queued without one) and tells the progress by segments.
                    long deadline = System.currentTimeMillis() + 5_000;
                    JSONObject running;
                    do {
                        Thread.sleep(20);
                        running = DownloadDatabase.findEntry(app, id);
                    } while (running.optInt("progress") < 60 && System.currentTimeMillis() < deadline);
                    underWay[0] = running.optInt("progress") + " " + running.opt("sizeBytes") + " " + running.optString("status");
                } catch (InterruptedException ignored) {
                } finally {
                    // The countdown sits in finally, so the held segment is released even if
                    // polling is interrupted or times out. Without it, that request would wait the
                    // full five seconds.
                    lastSegment.countDown();
                }
            });
            Downloads.runQueued(app, 10_000);
            // 67 fits two of the three media segments done, since 2/3 is 66.7% rounded. sizeBytes
            // is absent, so opt returns null and the string holds "null".
            assertEquals("67 null Downloading: 0 MB", underWay[0]);
            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertEquals(record.toString(), "done", record.optString("state"));
            // The saved type comes from the audio adaptation set's mimeType.
            assertEquals("audio/mp4", record.getString("mimeType"));
            byte[] saved = Downloads.saved(app, record.getString("uri"));
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            // The expected file is a/init.mp4 then a/1.m4s to a/3.m4s. No byte of the low
            // representation may appear.
            for (String name : new String[]{"a/init.mp4", "a/1.m4s", "a/2.m4s", "a/3.m4s"}) expected.write(files.get("/show/" + name));
            assertArrayEquals(expected.toByteArray(), saved);
        } finally {
            server.stop(0);
        }
    }
}
