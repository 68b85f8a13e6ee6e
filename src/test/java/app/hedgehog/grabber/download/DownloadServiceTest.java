package app.hedgehog.grabber.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

@RunWith(RobolectricTestRunner.class)
public final class DownloadServiceTest {
    @Test
    public void startedJobSavesTheServedFileAndEndsDone() throws Exception {
        byte[] body = new byte[150_000];
        new Random(7).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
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
            String id = Downloads.runQueued(app, 10_000);
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertNotNull(record);
            assertEquals(record.toString(), "done", record.optString("state"));
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(record.getString("uri")))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) saved.write(buffer, 0, n);
            }
            assertArrayEquals(body, saved.toByteArray());
        } finally {
            server.stop(0);
        }
    }
}
