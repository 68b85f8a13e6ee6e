/*
 * Tests the ranged fetch of one file: a one-byte length probe, then one Range request per thread,
 * each written to its own part file. A paused job resumes each range from the bytes its part
 * already holds. The Cookie, Referer and User-Agent the job was queued with go on every request,
 * but the cookie is not sent to a host the server redirects to. Handlers on a cached thread pool
 * record the Range headers they get, and sortedCopy orders them for comparison.
 */
package app.hedgehog.grabber.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContextKey;
import unnamed.DownloadCommands;
import unnamed.DownloadDatabase;
import unnamed.DownloadState;
import unnamed.PlaybackMode;

/** A file is fetched in parallel byte ranges, and a paused download goes on from the bytes it has. */
@RunWith(RobolectricTestRunner.class)
public final class ParallelResumeTest {
    /**
     * One MiB, 1,048,576 bytes: each test's body is a whole number of these, and each part is one
     * range.
     */
    private static final int PART = 1 << 20;
    /**
     * 64 KiB: each range sends this much fast before slowing while the gate is closed.
     */
    private static final int FIRST = 65536;

    /**
     * Polls like DownloadServiceTest's helper: every 20 ms, idling the main looper, failing after
     * 8 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void parallelRangesResumeWhereTheyStopped() throws Exception {
        // 4 MiB, so with four threads each range covers exactly one PART.
        byte[] body = new byte[4 * PART];
        new Random(5).nextBytes(body);
        // Handlers add from several pool threads at once, so the list is synchronized.
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        // Until the gate opens, each range slows to a trickle after its first 64 KiB.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // Only ranged requests are expected here. An open end such as "bytes=5-" makes the
            // second bound empty because split keeps trailing empties with limit -1.
            String[] bounds = exchange.getRequestHeaders().getFirst("Range").substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(bounds[0]);
            // The end is clamped to the last byte. "bytes=0-0" gives from 0 and to 0, the one-byte
            // probe.
            int to = bounds[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(bounds[1]));
            ranges.add(from + "-" + to);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            exchange.sendResponseHeaders(206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // Each pass writes n bytes and flushes, so the client sees them at once. The range
                // starting at 0 sends eight 8192-byte chunks, reaching 65,536, then 16 bytes every
                // 20 ms until the gate opens.
                for (int at = from, n; at <= to; at += n) {
                    // A trickle, not a stop: the JDK's connection can be cut only between reads.
                    n = at - from < FIRST || gate.getCount() == 0 ? 8192 : 16;
                    if (n == 16) Thread.sleep(20);
                    out.write(body, at, Math.min(n, to + 1 - at));
                    out.flush();
                }
            } catch (Exception e) {
                // The client hung up: the pause.
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Four threads per download, so the file is split four ways.
            app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("threads_per_download", 4).commit();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/album.m4a";
            // Audio, as in DownloadServiceTest: Robolectric's MediaStore takes that under Download/.
            ContextKey.enqueue(app, url, "Album", url, null, null, null, (long) body.length, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            // The START intent is read only for its job id. The service below is built without an
            // intent and sent a fresh START directly.
            String id = shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID);
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            service.onStartCommand(new android.content.Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
                    .putExtra(DownloadService.EXTRA_JOB_ID, id), 0, 1);
            // Each thread's bytes go to media.part0 to media.part3 in this job's folder.
            File partial = new File(app.getFilesDir(), "partial-downloads/" + id);
            // The wait ends once every part holds at least FIRST bytes, which means all four
            // ranges are in their trickle.
            await(() -> {
                for (int i = 0; i < 4; i++) if (new File(partial, "media.part" + i).length() < FIRST) return false;
                return true;
            });
            // A length probe, then one range a quarter.
            assertEquals(Arrays.asList("0-0", "0-" + (PART - 1), PART + "-" + (2 * PART - 1), 2 * PART + "-" + (3 * PART - 1),
                    3 * PART + "-" + (4 * PART - 1)), sortedCopy(ranges));

            // The command is sent as an intent, but this service was built by hand. So the test
            // takes that intent from the started-service list and passes it to onStartCommand,
            // here and for resume.
            DownloadCommands.send(app, id, DownloadService.ACTION_PAUSE);
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
            await(() -> DownloadDatabase.findDownloadState(app, id) == DownloadState.PAUSED);
            // Clearing the list before resume leaves only the resumed requests to count. With the
            // gate open, they run at full speed.
            ranges.clear();
            gate.countDown();
            DownloadCommands.send(app, id, DownloadService.ACTION_RESUME);
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
            await(() -> DownloadDatabase.findDownloadState(app, id) == DownloadState.DONE);

            // Each quarter goes on after the bytes it kept (at least the first 64 KiB); nothing is probed or fetched again.
            assertEquals(ranges.toString(), 4, ranges.size());
            for (String range : ranges) {
                long from = Long.parseLong(range.split("-")[0]);
                // A resumed range must start at least FIRST bytes into its quarter and end where
                // that quarter ends. For example, 1,200,000 is 151,424 into quarter 1, so it must
                // end at 2,097,151.
                assertTrue(range, from % PART >= FIRST && range.endsWith("-" + (from / PART * PART + PART - 1)));
            }
            byte[] saved = Downloads.saved(app, DownloadDatabase.findEntry(app, id).getString("uri"));
            // The joined parts must equal all 4 MiB, so no resumed offset skipped or repeated
            // bytes.
            assertArrayEquals(body, saved);
        } finally {
            // Opens the gate if a failure came before it, so trickling handlers finish fast before
            // the server stops.
            gate.countDown();
            server.stop(0);
        }
    }

    @Test
    public void rangesGoWithTheJobsCookieRefererAndAgent() throws Exception {
        // 2 MiB with two threads gives two one-PART ranges.
        byte[] body = new byte[2 * PART];
        new Random(8).nextBytes(body);
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The site answers only the job's session, from its page, to its agent.
            com.sun.net.httpserver.Headers asked = exchange.getRequestHeaders();
            String range = asked.getFirst("Range");
            // All three headers must match the values queued with the job. Anything less gets a
            // 403 and is recorded as "refused".
            boolean allowed = "sid=1".equals(asked.getFirst("Cookie")) && "http://127.0.0.1/page".equals(asked.getFirst("Referer"))
                    && "TestAgent/1.0".equals(asked.getFirst("User-Agent"));
            // A request without Range is recorded as "whole", so neither a refusal nor an unranged
            // fetch passes the check below.
            ranges.add(!allowed ? "refused" : range == null ? "whole" : range.substring("bytes=".length()));
            if (allowed) {
                Downloads.sendRange(exchange, body);
            } else {
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("threads_per_download", 2).commit();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/album.m4a";
            // The page address, "sid=1" and "TestAgent/1.0" are the values the handler checks for
            // Referer, Cookie and User-Agent.
            ContextKey.enqueue(app, url, "Album", "http://127.0.0.1/page", "sid=1", null, null, (long) body.length, null, false, null, null,
                    null, true, null, null, "TestAgent/1.0", null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131072);
            String id = Downloads.runQueued(app, 10_000);
            assertEquals(DownloadState.DONE, DownloadDatabase.findDownloadState(app, id));
            // A length probe, then one range a half, each let in.
            assertTrue(ranges.toString(), ranges.stream().allMatch(range -> range.matches("\\d+-\\d+")));
            // The expected list is "0-0", "0-1048575" and "1048576-2097151".
            List<String> expected = new ArrayList<>(List.of("0-0"));
            for (int i = 0; i < 2; i++) expected.add(i * PART + "-" + ((i + 1) * PART - 1));
            assertEquals(expected, sortedCopy(ranges));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theJobsCookieGoesToItsHostAndNotWhereItRedirects() throws Exception {
        byte[] body = new byte[2 * PART];
        new Random(9).nextBytes(body);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The Host header carries the port, which is cut off so the host names compare
            // plainly.
            String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
            asked.add(host + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            // The site sends its file from another host (here localhost, its CDN).
            if (host.equals("127.0.0.1")) {
                // The redirect reaches the same server under the name localhost, so the client
                // sees a different host.
                exchange.getResponseHeaders().set("Location", "http://localhost:" + server.getAddress().getPort() + "/cdn/song.m4a");
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            Downloads.sendRange(exchange, body);
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("hedgehog_settings", 0).edit().putInt("threads_per_download", 2).commit();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.m4a";
            // The referer is left empty, and "sid=1" is the job's cookie.
            ContextKey.enqueue(app, url, "Song", "", "sid=1", null, null, (long) body.length, null, false, null, null,
                    null, true, null, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131080);
            String id = Downloads.runQueued(app, 10_000);
            assertEquals(DownloadState.DONE, DownloadDatabase.findDownloadState(app, id));
            // The first host was asked with the cookie, and the redirect target was asked without
            // any.
            assertTrue(asked.toString(), asked.contains("127.0.0.1 sid=1") && asked.contains("localhost null"));
            // No request breaks that rule, whether probe or range.
            assertTrue(asked.toString(), asked.stream().allMatch(request -> request.equals("127.0.0.1 sid=1") || request.equals("localhost null")));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Sorts a copy, so the synchronized list being filled stays as it is. Ranges go by numeric
     * start, not text, so "1048576-…" sorts after "0-…". Equal starts fall back to comparing the
     * strings.
     */
    private static List<String> sortedCopy(List<String> ranges) {
        List<String> copy = new ArrayList<>(ranges);
        copy.sort((a, b) -> Long.compare(Long.parseLong(a.split("-")[0]), Long.parseLong(b.split("-")[0])) != 0
                ? Long.compare(Long.parseLong(a.split("-")[0]), Long.parseLong(b.split("-")[0])) : a.compareTo(b));
        return copy;
    }
}
