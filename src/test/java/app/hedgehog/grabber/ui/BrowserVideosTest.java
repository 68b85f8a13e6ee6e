package app.hedgehog.grabber.ui;

import static app.hedgehog.grabber.ui.BrowserNavigationTest.open;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.page;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.request;
import static app.hedgehog.grabber.ui.Screens.findText;
import static app.hedgehog.grabber.ui.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import app.hedgehog.grabber.download.Downloads;
import app.hedgehog.grabber.stub.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DownloadDatabase;
import unnamed.ProGate;
import unnamed.ValueProvider;

/** Videos found on a page, a YouTube page handed on, and a page reported to support. */
@RunWith(RobolectricTestRunner.class)
public final class BrowserVideosTest {
    /** Idles the main thread until the text shows in the view, for work the browser runs on its threads. */
    private static TextView await(Supplier<View> root, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = root.get() == null ? null : findText(root.get(), text);
            if (found != null) return found;
            Thread.sleep(25);
        }
        throw new AssertionError("not shown: " + text);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a page, with the start and finish WebView reports. */
    private static WebView load(BrowserActivity browser, String url) {
        browser.loadUrl(browser.getCurrentTab(), url);
        WebView view = page(browser);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return view;
    }

    @Test
    public void videoRequestedByThePageIsFoundAndOffered() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().add("Content-Length", "3145728");
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Range", "bytes 0-0/3145728");
                exchange.sendResponseHeaders(206, 1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(0);
                }
            }
            exchange.close();
        });
        server.start();
        ApiServer api = ApiServer.start(0);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BrowserActivity browser = open();
            WebView view = load(browser, base + "/watch/1");
            // The page's player asks for the file: WebView shows the request to the client.
            shadowOf(view).getWebViewClient().shouldInterceptRequest(view,
                    request(base + "/media/clip.mp4", false, Collections.singletonMap("Accept", "video/webm,video/*;q=0.9")));
            shadowOf(Looper.getMainLooper()).idle();
            TextView pill = (TextView) browser.foundButton.view;
            assertEquals("Videos found: 1", pill.getText().toString());
            assertTrue(pill.isShown());

            // The download button reads the page's videos, then its frames, then probes the file.
            pill.performClick();
            shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(
                    "[{\"url\":\"" + base + "/media/clip.mp4\",\"height\":720,\"width\":1280,\"duration\":95},"
                    + "{\"url\":\"" + base + "/media/480p/small.mp4\",\"width\":854,\"duration\":95}]");
            shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("[]");
            View chooser = await(() -> ShadowDialog.getLatestDialog() == null ? null
                    : ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose a video").getRootView();
            // The probed file: its height from the page, its size from the server, its length.
            assertNotNull(findText(chooser, "3 MB"));
            assertNotNull(findText(chooser, "01:35"));
            // The other one's height is read from its address.
            assertNotNull(findText(chooser, "480"));
            // 720p is a free quality, whatever the width beside it: the download goes to the
            // free-download check, a signed request this unsigned build cannot make.
            tap(findText(chooser, "720"));
            List<ValueProvider> waiting = FreeQuotaTest.waiting();
            await(() -> browser.getWindow().getDecorView(),
                    "Couldn't check your free downloads. Check your connection and try again.");
            assertTrue(api.received.isEmpty());
            // Once allowed, the video is queued with an empty cookie, as this site set none.
            FreeQuotaTest.claim((ProGate) browser.premiumLazy.getValue(), FreeQuotaTest.ALLOWED, waiting.get(0));
            JSONObject job = DownloadDatabase.loadJobs(browser).getJSONObject(0);
            assertEquals(base + "/media/clip.mp4", job.getString("url"));
            assertEquals("", job.getString("cookie"));
            // Its quality is saved as the chooser showed it, a number that the library reads as the height.
            assertEquals("720", job.getString("resolution"));
        } finally {
            server.stop(0);
            api.stop();
            System.clearProperty(ApiServer.URL_PROPERTY);
        }
    }

    /** The representations of a DASH manifest that the page's player loads are offered, and a chosen one is saved with its segments and the audio. */
    @Test
    @Config(shadows = Downloads.SecondSamples.class)
    public void dashRepresentationChosenInTheBrowserIsSavedWithTheAudio() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        Random random = new Random(7);
        for (String name : new String[]{"360/init.mp4", "360/1.m4s", "240/init.mp4", "240/1.m4s", "240/2.m4s", "a/init.mp4", "a/1.m4s", "a/2.m4s"}) {
            byte[] body = new byte[1500 + files.size() * 100];
            random.nextBytes(body);
            files.put("/show/" + name, body);
        }
        String template = "<SegmentTemplate initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\" timescale=\"1000\" duration=\"4000\"/>";
        files.put("/show/show.mpd", ("<MPD type=\"static\" mediaPresentationDuration=\"PT8S\"><Period><AdaptationSet mimeType=\"video/mp4\">" + template
                + "<Representation id=\"360\" bandwidth=\"900000\" height=\"360\"/><Representation id=\"240\" bandwidth=\"400000\" height=\"240\"/></AdaptationSet>"
                + "<AdaptationSet mimeType=\"audio/mp4\">" + template + "<Representation id=\"a\" bandwidth=\"64000\"/></AdaptationSet></Period></MPD>").getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        Downloads.SecondSamples.videoFiles = true;
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BrowserActivity browser = open();
            WebView view = load(browser, base + "/watch/2");
            shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(base + "/show/show.mpd", false, Collections.emptyMap()));
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) browser.foundButton.view).performClick();
            shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("[]");
            shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("[]");
            View row = await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView(), "240");
            assertNotNull(findText(row.getRootView(), "360"));
            // The row's download, once its free download is allowed (which this build can't sign).
            tap(row);
            FreeQuotaTest.claim((ProGate) browser.premiumLazy.getValue(), FreeQuotaTest.ALLOWED, FreeQuotaTest.waiting().get(0));
            Application app = browser.getApplication();
            // Saved into a picked folder: Robolectric's MediaStore refuses video under Download/ (MergeDownloadTest).
            MergeDownloadTest.Folder.pick(app);
            JSONObject record = DownloadDatabase.findEntry(app, Downloads.runQueued(app, 10_000));
            assertEquals(record.toString(), "done", record.optString("state"));
            // The device's muxer writes the video's samples, then the audio's.
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            for (String name : new String[]{"240/init.mp4", "240/1.m4s", "240/2.m4s", "a/init.mp4", "a/1.m4s", "a/2.m4s"}) expected.write(files.get("/show/" + name));
            assertArrayEquals(expected.toByteArray(), Downloads.saved(app, record.getString("uri")));
        } finally {
            Downloads.SecondSamples.videoFiles = false;
            server.stop(0);
        }
    }

    @Test
    public void youtubePageIsHandedToTheHomeScreen() {
        BrowserActivity browser = open();
        load(browser, "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        TextView pill = (TextView) browser.foundButton.view;
        assertEquals("Videos found: 1", pill.getText().toString());
        pill.performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", intent.getDataString());
        assertTrue(intent.getBooleanExtra("download_now", false));
    }

    @Test
    public void pageWithoutVideosIsReportedToSupport() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            BrowserActivity browser = open();
            load(browser, "https://films.example.org/watch/3");
            // Nothing was found: the badge stands in for the row; a tap opens it with the support pill.
            assertTrue(browser.foundBadge.isShown());
            browser.foundBadge.performClick();
            assertTrue(browser.supportButton.isShown());
            browser.supportButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog.getWindow().getDecorView();
            assertNotNull(findText(content, "Request support for this site"));
            assertNotNull(findText(content,
                    "Hedgehog Grabber can't download from films.example.org yet. Send us the link and we'll look into adding it."));
            first(content, EditText.class).setText("user@example.org");
            first(content, CheckBox.class).setChecked(true);
            tap(findText(content, "Send"));
            // The request is a signed one, and this build has no release signature: it never leaves.
            await(() -> browser.getWindow().getDecorView(), "Couldn't send the request. Try again later.");
            assertTrue(dialog.isShowing());
            assertTrue(server.received.isEmpty());
        } finally {
            server.stop();
            System.clearProperty(ApiServer.URL_PROPERTY);
        }
    }
}
