/*
 * Checks that an audio download's thumbnail is saved as a JPEG cover once the job finishes. A
 * loopback server serves a silent audio body and a small red PNG, and the job is queued with the
 * thumbnail's address. DownloadService then runs the job to done. The test then polls the
 * no-backup covers folder for the file named after the saved file's address, and checks its JPEG
 * marker and width.
 */
package app.hedgehog.grabber.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtilsKt;
import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

/** An audio download's thumbnail is fetched, turned into a JPEG and kept as the file's cover. */
@RunWith(RobolectricTestRunner.class)
public final class CoverArtTest {
    /**
     * Each request at path gets 200 with the whole body. The length is known ahead, so the
     * exchange sends a fixed Content-Length, and closing the stream ends the response.
     */
    private static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Test
    public void audioDownloadKeepsItsThumbnailAsCover() throws Exception {
        // A 16×9 image: its width of 16 is checked against the decoded cover, so the cover must
        // keep the thumbnail's size.
        Bitmap image = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // URLs are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Forty thousand zero bytes stand in for the audio. Only the cover is checked, so their
        // content does not matter.
        serve(server, "/song.m4a", new byte[40_000]);
        serve(server, "/thumb.png", png.toByteArray());
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The thumbnail's URL goes in the slot just after the null that sits after the
            // tenth-from-last false.
            ContextKey.enqueue(app, base + "/song.m4a", "Song", base, null, null, null, null, null, false, null, null, null, true,
                    null, null, null, null, null, false, null, base + "/thumb.png", false, null, null, PlaybackMode.NOW, base, null, 131088);
            // Starts the service with the START intent this enqueue sent, and blocks until the job
            // leaves its unfinished states or ten seconds pass.
            String id = Downloads.runQueued(app, 10_000);
            JSONObject record = DownloadDatabase.findEntry(app, id);
            // The whole record is the failure message, so a failed or stalled job shows its stored
            // fields.
            assertEquals(record.toString(), "done", record.optString("state"));
            // The media list finds a saved file's cover by the file's address.
            File cover = new File(app.getNoBackupFilesDir(), "media-covers/" + AppUtilsKt.thumbnailFileName(record.getString("uri")));
            // The service stores the cover just after it marks the job done.
            for (long deadline = System.currentTimeMillis() + 5_000; !cover.isFile() && System.currentTimeMillis() < deadline; ) Thread.sleep(20);
            // The polling loop above gives up after five seconds without failing, so this
            // assertion is what fails when no cover appears.
            assertTrue(cover.isFile());
            byte[] jpeg = Files.readAllBytes(cover.toPath());
            // A JPEG opens with the start-of-image marker FF D8, so the stored bytes were
            // re-encoded rather than kept as the served PNG.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
            // Decoding succeeds and keeps the source width of 16.
            assertEquals(16, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        } finally {
            // A delay of 0 stops the server at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
