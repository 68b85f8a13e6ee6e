package app.hedgehog.grabber.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.DownloadDatabase;

/** What the download tests share: a file on loopback, and running the queued download through DownloadService. */
public final class Downloads {
    private Downloads() {
    }

    /** Serves body at path from 127.0.0.1 (started). */
    public static HttpServer serve(String path, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Answers a GET with the range that it asks for (206) or, without one, with the whole body (200). */
    public static void sendRange(HttpExchange exchange, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = body.length - 1;
        if (range != null) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) to = Math.min(to, Integer.parseInt(bounds[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, to - from + 1);
        }
    }

    /** The bytes of the file that a download record points at. */
    public static byte[] saved(Application app, String uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(uri))) {
            return in.readAllBytes();
        }
    }

    /** Puts the app on Wi-Fi, where the home screen queues without asking about mobile data. */
    public static void onWifi(Application app) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts DownloadService with the START that the app sent and waits until its job ends (or the time is up); gives the job id. */
    public static String runQueued(Application app, long timeoutMs) throws InterruptedException {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_START, start.getAction());
        String id = start.getStringExtra(DownloadService.EXTRA_JOB_ID);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (DownloadDatabase.findDownloadState(app, id).isUnfinished() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return id;
    }

    /**
     * The device's extractor, for files of one 1000-byte key-frame sample a second, each with one
     * track: audio, or video while videoFiles is set, except a file whose name ends in audio.
     */
    @Implements(MediaExtractor.class)
    public static final class SecondSamples {
        public static boolean videoFiles;
        private String path;
        private byte[] data;
        private int index;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            this.path = path;
            data = Files.readAllBytes(Paths.get(path));
        }

        @Implementation
        protected int getTrackCount() {
            return 1;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int track) {
            return videoFiles && !path.endsWith("audio") ? MediaFormat.createVideoFormat("video/avc", 640, 360)
                    : MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        }

        @Implementation
        protected void selectTrack(int track) {
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            index = (int) (timeUs / 1_000_000);
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            int start = index * 1000;
            if (start >= data.length) return -1;
            int size = Math.min(1000, data.length - start);
            buffer.position(offset);
            buffer.put(data, start, size);
            return size;
        }

        @Implementation
        protected boolean advance() {
            return ++index * 1000 < data.length;
        }

        @Implementation
        protected long getSampleTime() {
            return index * 1_000_000L;
        }

        @Implementation
        protected int getSampleTrackIndex() {
            return 0;
        }

        @Implementation
        protected int getSampleFlags() {
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }
    }
}
