/*
 * Checks that an audio job given a bitrate is decoded and encoded to MP3 before it is saved. The
 * file SecondSamples shadow reads the served bytes as one 1000-byte audio sample a second. A
 * ShadowMediaCodec decoder copies each input buffer to its output unchanged. The test checks the
 * record's name and type, and that the saved bytes begin with an MPEG audio frame header.
 */
package app.hedgehog.grabber.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.sun.net.httpserver.HttpServer;

import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.PlaybackMode;

/** An audio download with a bitrate is decoded and encoded to MP3 (jump3r) before it is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Downloads.SecondSamples.class)
public final class Mp3ConvertTest {
    @Test
    public void audioIsSavedAsMp3() throws Exception {
        // The device's AAC decoder, here one that hands the samples on as 16-bit PCM.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // 40,000 bytes give the shadow extractor 40 samples of 1000 bytes. Seeded random content
        // makes the PCM the encoder receives the same on every run.
        byte[] body = new byte[40_000];
        new Random(9).nextBytes(body);
        HttpServer server = Downloads.serve("/song.m4a", body);
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.m4a";
            // The 128, where the other tests pass null, is the bitrate that sends the job through
            // MP3 encoding.
            ContextKey.enqueue(app, url, "Song", url, null, null, null, null, null, false, null, null, null, true,
                    128, null, null, null, null, false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            String id = Downloads.runQueued(app, 10_000);
            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertEquals(record.toString(), "done", record.optString("state"));
            // The file name is the title "Song" with the new .mp3 extension, not the .m4a of the
            // served path.
            assertEquals("Song.mp3", record.getString("fileName"));
            assertEquals("audio/mpeg", record.getString("mimeType"));
            byte[] saved = Downloads.saved(app, record.getString("uri"));
            byte[] mp3 = saved;
            // MPEG audio frames: each starts with the 11-bit frame sync.
            assertTrue(mp3.length > 400);
            // The first byte holds eight of the sync bits, all set.
            assertEquals(0xFF, mp3[0] & 0xFF);
            // Masking with 0xE0 keeps the top three bits of the second byte. With the first byte,
            // they complete the eleven.
            assertEquals(0xE0, mp3[1] & 0xE0);
        } finally {
            server.stop(0);
        }
    }
}
