package app.hedgehog.grabber.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.hedgehog.grabber.ui.ClipDownloadTest;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

/** J18: an audio download with a bitrate is decoded and encoded to MP3 (jump3r) before it is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipDownloadTest.SecondSamples.class)
public final class Mp3ConvertTest {
    @Test
    public void audioIsSavedAsMp3() throws Exception {
        // The device's AAC decoder, here one that hands the samples on as 16-bit PCM.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        byte[] body = new byte[40_000];
        new Random(9).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.m4a", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.m4a";
            ContextKey.enqueue(app, url, "Song", url, null, null, null, null, null, false, null, null, null, true,
                    128, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            Intent start = shadowOf(app).getNextStartedService();
            String id = start.getStringExtra(DownloadService.EXTRA_JOB_ID);
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 10_000;
            while (DownloadDatabase.findDownloadState(app, id).isUnfinished() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertEquals(record.toString(), "done", record.optString("state"));
            assertEquals("Song.mp3", record.getString("fileName"));
            assertEquals("audio/mpeg", record.getString("mimeType"));
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(record.getString("uri")))) {
                in.transferTo(saved);
            }
            byte[] mp3 = saved.toByteArray();
            // MPEG audio frames: each starts with the 11-bit frame sync.
            assertTrue(mp3.length > 400);
            assertEquals(0xFF, mp3[0] & 0xFF);
            assertEquals(0xE0, mp3[1] & 0xE0);
        } finally {
            server.stop(0);
        }
    }
}
