/*
 * Checks that choices made in SettingsActivity reach BrowserActivity and the browser's stored
 * data: the search engine, ad blocking, clearing cookies and clearing all browser data. Each test
 * taps a row on the settings screen, then confirm() taps a button in the newest dialog, which is
 * the one that row opened. Clearing finishes off the main thread, so both clearing tests poll for
 * up to three seconds before their final assertions.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hedgehog.grabber.R;
import unnamed.HedgehogGrabberHelper;

@RunWith(RobolectricTestRunner.class)
public final class BrowserSettingsTest {
    /** A sub-resource request as WebView hands it to the client. */
    private static WebResourceRequest subRequest(String url) {
        // Every getter gives a fixed answer (not the main frame, no redirect or gesture, a GET
        // with no headers), so only the URL differs between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static void confirm(String label) {
        // The newest dialog is the one the tapped setting opened, so confirm() must directly
        // follow that tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.findText(dialog.getWindow().getDecorView(), label));
    }

    /** The engine picked in Settings searches in the browser; ad blocking answers ad hosts until switched off. */
    @Test
    public void searchEngineAndAdBlockReachTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its rows exist before
        // the taps.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        Screens.tap(Screens.findText(root, app.getString(R.string.settings_search_engine)));
        // Picks the engine in the chooser dialog; the summary line shows the choice at once.
        confirm(app.getString(R.string.search_engine_google));
        assertEquals("Google", settings.searchEngineSummary.getText().toString());

        // The "url" extra holds words, not an address, so the browser searches them with the
        // chosen engine, the space becoming "+" as in hedgehog+videos.
        Intent open = new Intent(app, BrowserActivity.class).putExtra("url", "hedgehog videos");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        // Runs what the new activity posted to the main thread before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = browser.getCurrentTab().webView;
        assertEquals("https://www.google.com/search?q=hedgehog+videos", shadowOf(page).getLastLoadedUrl());

        // A non-null response replaces the network fetch; null would let WebView load the resource
        // itself.
        WebResourceResponse blocked = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, subRequest("https://ads.doubleclick.net/ad.js"));
        assertNotNull(blocked);
        // 204 No Content: the blocked request ends with no body.
        assertEquals(204, blocked.getStatusCode());
        // The settings activity is still alive, so this tap turns ad blocking off, and the same
        // browser's client lets the same host through without being rebuilt.
        Screens.tap(Screens.findText(root, app.getString(R.string.settings_ad_block)));
        assertNull(shadowOf(page).getWebViewClient().shouldInterceptRequest(page, subRequest("https://ads.doubleclick.net/ad.js")));
    }

    @Test
    public void clearCookiesAsksThenSignsOutOfSites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CookieManager cookies = CookieManager.getInstance();
        // A cookie is set first, so that clearing has something to remove.
        cookies.setCookie("https://example.org/", "session=1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_clear_cookies)));
        // The tap only opens a confirmation; the cookie stays until the action is confirmed.
        assertNotNull(cookies.getCookie("https://example.org/"));
        confirm(app.getString(R.string.settings_clear_browser_action));
        assertEquals(app.getString(R.string.settings_clear_cookies_done), ShadowToast.getTextOfLatestToast());
        // Deadline three seconds ahead for the clearing to finish.
        long end = System.currentTimeMillis() + 3000;
        // The app clears on a pool thread; Robolectric's cookie store, unlike WebView's, is not
        // safe to read meanwhile, so a read that meets the clearing is tried again.
        while (System.currentTimeMillis() < end) {
            try {
                if (cookies.getCookie("https://example.org/") == null) break;
            } catch (java.util.ConcurrentModificationException racing) {
                // read again
            }
            Thread.sleep(10);
        }
        // Fails if the deadline passed with the cookie still present.
        assertNull(cookies.getCookie("https://example.org/"));
    }

    /** "Clear all browser data" runs to its end: the history sheet and the stored tabs are empty after it. */
    @Test
    public void clearAllBrowserDataEmptiesHistoryAndTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences data = app.getSharedPreferences("browser_data", 0);
        // One history entry and one stored tab, in the JSON shapes the browser reads; time is a
        // plain number.
        data.edit().putString("history", "[{\"time\":1,\"url\":\"https://example.org/\",\"title\":\"Example\"}]")
                .putString("tabs", "{\"current\":0,\"tabs\":[{\"id\":1,\"url\":\"https://example.org/\",\"title\":\"Example\"}]}").apply();
        // Checks that the seeded history parses, so the empty result later comes from clearing and
        // not from unreadable data.
        assertEquals(1, HedgehogGrabberHelper.loadHistory(app).size());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_clear_browser)));
        confirm(app.getString(R.string.settings_clear_browser_action));
        assertEquals(app.getString(R.string.settings_clear_browser_done), ShadowToast.getTextOfLatestToast());
        // Waits until the tabs key is gone, idling the main looper between sleeps so that steps
        // posted back to the main thread run.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && data.contains("tabs"); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs work posted after the tabs key went away.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HedgehogGrabberHelper.loadHistory(app).isEmpty());
        // Stored tabs are removed as a key, not kept as an empty list.
        assertNull(data.getString("tabs", null));
    }
}
