package app.hedgehog.grabber.ui;

import static app.hedgehog.grabber.ui.BrowserNavigationTest.open;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.page;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.request;
import static app.hedgehog.grabber.ui.Screens.findText;
import static app.hedgehog.grabber.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import app.hedgehog.grabber.stub.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
            // Once allowed, the video is queued with an empty cookie, as this site set none (J35).
            FreeQuotaTest.claim((ProGate) browser.premiumLazy.getValue(), FreeQuotaTest.ALLOWED, waiting.get(0));
            JSONObject job = DownloadDatabase.loadJobs(browser).getJSONObject(0);
            assertEquals(base + "/media/clip.mp4", job.getString("url"));
            assertEquals("", job.getString("cookie"));
        } finally {
            server.stop(0);
            api.stop();
            System.clearProperty(ApiServer.URL_PROPERTY);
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
