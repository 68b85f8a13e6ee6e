package app.hedgehog.grabber.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.hedgehog.grabber.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContextKey;
import unnamed.DownloadDatabase;

@RunWith(RobolectricTestRunner.class)
public final class ApkDownloadTest {
    @Test
    public void playJobOfAFreeUnsignedBuildFailsWithTheProRefusal() throws Exception {
        AtomicInteger manifestRequests = new AtomicInteger();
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
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.ACTION_START, start.getAction());
            String id = start.getStringExtra(DownloadService.EXTRA_JOB_ID);

            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 10_000;
            while (DownloadDatabase.findDownloadState(app, id).isUnfinished() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject record = DownloadDatabase.findEntry(app, id);
            assertNotNull(record);
            assertEquals(record.toString(), "failed", record.optString("state"));
            assertEquals(pkg, record.optString("googlePlayPackage"));
            String refusal = app.getString(R.string.status_error, app.getString(R.string.play_pro_required));
            assertEquals(refusal, record.optString("status"));
            assertEquals(0, manifestRequests.get());
        } finally {
            server.stop(0);
        }
    }
}
