/*
 * Robolectric's WebView shadow loads no pages. Each test therefore calls the WebViewClient,
 * WebChromeClient and long-click listener the browser installed on the view directly, feeding them
 * hand-built requests, hit-test results and errors. It then checks the loaded URLs, tab count,
 * banners and menus the browser produces. The static helpers open the activity, reach the current
 * tab's WebView, drive the address bar and the main menu, and build the requests and hit results
 * those calls take.
 */
package app.hedgehog.grabber.ui;

import static app.hedgehog.grabber.ui.Screens.findText;
import static app.hedgehog.grabber.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BrowserTab2;

/** The browser's page jobs: the address bar, desktop mode, ad and popup blocking, the link menu. */
@RunWith(RobolectricTestRunner.class)
public final class BrowserNavigationTest {
    static BrowserActivity open() {
        // setup() takes the activity through create, start, resume and visible, so the isShown
        // checks in the tests reflect real visibility.
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    static WebView page(BrowserActivity browser) {
        return browser.getCurrentTab().webView;
    }

    /** Opens the main menu from the address bar and taps an item. */
    static void menu(BrowserActivity browser, String item) {
        // The main menu appears in the same popup window, linkMenu.window, that the link
        // long-press menu uses. Idling runs any work the tapped item posts.
        browser.addressBar.menuIcon.performClick();
        tap(findText(browser.linkMenu.window.getContentView(), item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request as WebView hands it to its client. */
    static WebResourceRequest request(String url, boolean mainFrame, Map<String, String> headers) {
        // Redirect and gesture are always false and the method is always GET. Only the URL,
        // main-frame flag and headers vary between calls.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }

    static void typeAddress(BrowserActivity browser, String text) {
        // Clicking the address field shows the editing view, and that is asserted before typing.
        // The GO editor action submits the text as the keyboard would.
        browser.addressBar.addressField.performClick();
        assertTrue(browser.addressBar.addressView.isShown());
        browser.addressBar.input.setText(text);
        browser.addressBar.input.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void typedAddressLoadsAndPhraseIsSearched() {
        BrowserActivity browser = open();
        assertTrue(browser.startPage.rootScrollView.isShown());
        typeAddress(browser, "127.0.0.1:8080/videos");
        assertFalse(browser.addressBar.addressView.isShown());
        assertEquals("https://127.0.0.1:8080/videos", shadowOf(page(browser)).getLastLoadedUrl());
        assertEquals("127.0.0.1:8080/videos", browser.addressBar.addressText.getText().toString());
        assertTrue(page(browser).isShown());
        assertFalse(browser.startPage.rootScrollView.isShown());

        // Text with a space is searched instead of loaded. "funny cats" becomes the query
        // "funny+cats" on the search URL.
        typeAddress(browser, "funny cats");
        assertEquals("https://yandex.ru/search/?text=funny+cats", shadowOf(page(browser)).getLastLoadedUrl());
    }

    @Test
    public void desktopSiteRewritesTheUserAgent() {
        BrowserActivity browser = open();
        String mobile = "Mozilla/5.0 (Linux; Android 15; Pixel) AppleWebKit/537.36 Chrome/131.0 Mobile Safari/537.36";
        page(browser).getSettings().setUserAgentString(mobile);
        // Setting defaultUserAgent to a known string lets the desktop agent derived from it be
        // checked exactly.
        browser.defaultUserAgent = mobile;
        menu(browser, "Desktop site");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("browser_settings", 0).getBoolean("desktop_site", false));
        // Worked example: "(Linux; Android 15; Pixel)" becomes "(X11; Linux x86_64)" and " Mobile"
        // before Safari is dropped, while the engine and Chrome parts are kept.
        assertEquals("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/131.0 Safari/537.36",
                page(browser).getSettings().getUserAgentString());
        assertTrue(page(browser).getSettings().getUseWideViewPort());

        // The second toggle restores the exact mobile string and turns the wide viewport back off.
        menu(browser, "Desktop site");
        assertEquals(mobile, page(browser).getSettings().getUserAgentString());
        assertFalse(page(browser).getSettings().getUseWideViewPort());
    }

    @Test
    public void adHostsGetAnEmptyAnswerAndPopupsAreHeld() throws Exception {
        BrowserActivity browser = open();
        browser.loadUrl(browser.getCurrentTab(), "https://news.example.org/");
        WebView view = page(browser);
        WebViewClient client = shadowOf(view).getWebViewClient();
        Map<String, String> none = Collections.emptyMap();
        // A blocked host gets a 204 answer whose body is empty, so the first read returns -1. A
        // null answer, as for the cdn script, leaves WebView to load the request itself.
        WebResourceResponse blocked = client.shouldInterceptRequest(view,
                request("https://pagead2.googlesyndication.com/pagead/show_ads.js", false, none));
        assertEquals(204, blocked.getStatusCode());
        assertEquals(-1, blocked.getData().read());
        assertNull(client.shouldInterceptRequest(view, request("https://cdn.example.org/app.js", false, none)));

        // The menu switches ad blocking off; the same request then goes to the network.
        menu(browser, "Block ads");
        assertNull(client.shouldInterceptRequest(view,
                request("https://pagead2.googlesyndication.com/pagead/show_ads.js", false, none)));

        // The page opens a window on its own: the popup is held and the banner offers it.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // The window is requested without a user gesture (third argument false). The browser puts
        // the new WebView into the transport carried by the message.
        shadowOf(view).getWebChromeClient().onCreateWindow(view, false, false,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView popup = transport.getWebView();
        // Returning true stops the popup's own navigation, and the browser keeps its URL for the
        // banner.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup,
                request("https://www.prize.example.net/win", true, none)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.popups.container.isShown());
        assertNotNull(findText(browser.popups.container, "Pop-up blocked"));
        assertNotNull(findText(browser.popups.container, "prize.example.net"));
        // The popup does not become a tab until "Open in new tab" is tapped, and then the new tab
        // loads the held URL.
        assertEquals(1, browser.tabs.size());
        tap(findText(browser.popups.container, "Open in new tab"));
        assertEquals(2, browser.tabs.size());
        assertEquals("https://www.prize.example.net/win", shadowOf(page(browser)).getLastLoadedUrl());
    }

    /** The page asks for a new window; returns the view WebView hands the new window to. */
    static WebView openWindow(WebView view, boolean userGesture) {
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // Same call as in the popup test, with the gesture flag chosen by the caller.
        shadowOf(view).getWebChromeClient().onCreateWindow(view, false, userGesture,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        return transport.getWebView();
    }

    @Test
    public void windowOpenedByATapGoesOnlyWhereTheTappedLinkGoes() {
        BrowserActivity browser = open();
        browser.loadUrl(browser.getCurrentTab(), "https://news.example.org/");
        WebView view = page(browser);
        Map<String, String> none = Collections.emptyMap();
        // A tapped link of the site opens its window's page in the tab.
        shadowOf(view).setHitTestResult(hit(7, "https://news.example.org/story"));
        WebView window = openWindow(view, true);
        // The window's page is on the tapped link's site ("?full" added), so it loads in the
        // opener's view and no tab is added.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, request("https://news.example.org/story?full", true, none));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, browser.tabs.size());
        assertEquals("https://news.example.org/story?full", shadowOf(view).getLastLoadedUrl());
        // A tap whose window goes to another site is held as a popup.
        window = openWindow(view, true);
        // This time the window goes to another host than the tapped link, so it is held as a popup
        // even though it came from a tap.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, request("https://www.prize.example.net/win", true, none));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, browser.tabs.size());
        assertTrue(browser.popups.container.isShown());
        assertNotNull(findText(browser.popups.container, "prize.example.net"));
    }

    @Test
    public void longPressOnLinkOffersTabsCopyAndShare() {
        BrowserActivity browser = open();
        BrowserTab2 first = browser.getCurrentTab();
        browser.loadUrl(first, "https://news.example.org/");
        WebView view = page(browser);
        shadowOf(view).setHitTestResult(hit(7, "https://video.example.org/clip"));
        // True means the browser took the long press and showed its link menu.
        assertTrue(longPress(view));
        View menu = browser.linkMenu.window.getContentView();
        assertTrue(browser.linkMenu.window.isShowing());
        // The menu shows the link without its scheme.
        assertNotNull(findText(menu, "video.example.org/clip"));
        tap(findText(menu, "Copy link"));
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://video.example.org/clip", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(view);
        tap(findText(browser.linkMenu.window.getContentView(), "Share"));
        // The started activity wraps the share intent in EXTRA_INTENT, as a chooser intent does,
        // and the link is that inner intent's EXTRA_TEXT.
        assertEquals("https://video.example.org/clip", shadowOf(browser).getNextStartedActivity()
                .<android.content.Intent>getParcelableExtra(android.content.Intent.EXTRA_INTENT).getStringExtra(android.content.Intent.EXTRA_TEXT));

        longPress(view);
        tap(findText(browser.linkMenu.window.getContentView(), "Open in new tab"));
        assertEquals(2, browser.tabs.size());
        assertEquals("https://video.example.org/clip", shadowOf(page(browser)).getLastLoadedUrl());
        // The new tab's duration field holds the opener's tabId. Back later follows that link to
        // return to the first tab.
        assertEquals(Long.valueOf(first.tabId), browser.getCurrentTab().duration);

        // A long press on text is left to WebView.
        shadowOf(page(browser)).setHitTestResult(hit(0, null));
        // Type 0 is HitTestResult.UNKNOWN_TYPE. With no link under the press, the listener returns
        // false.
        assertFalse(longPress(page(browser)));
    }

    @Test
    public void errorPageRetriesAndBackWalksOut() {
        BrowserActivity browser = open();
        BrowserTab2 first = browser.getCurrentTab();
        browser.loadUrl(first, "https://gone.example.org/a");
        WebView view = page(browser);
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the main frame after the
        // page finished.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://gone.example.org/a");
        shadowOf(view).getWebViewClient().onReceivedError(view, request("https://gone.example.org/a", true,
                Collections.emptyMap()), new WebResourceError() {
                    public int getErrorCode() {
                        return -2;
                    }

                    public CharSequence getDescription() {
                        return "net::ERR_NAME_NOT_RESOLVED";
                    }
                });
        assertTrue(browser.errorPage.root.isShown());
        // The error text is the host and the error description on two lines.
        assertNotNull(findText(browser.errorPage.root, "gone.example.org\nnet::ERR_NAME_NOT_RESOLVED"));
        tap(findText(browser.errorPage.root, "Retry"));
        assertFalse(browser.errorPage.root.isShown());
        assertTrue(browser.loadingBar.isShown());

        // Back goes through the page's history first,
        shadowOf(view).setCanGoBack(true);
        // While the page can go back, back calls goBack on it once rather than changing tabs.
        browser.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // then from a tab opened by a link to the tab that opened it,
        shadowOf(view).setHitTestResult(hit(7, "https://video.example.org/clip"));
        longPress(view);
        tap(findText(browser.linkMenu.window.getContentView(), "Open in new tab"));
        assertEquals(2, browser.tabs.size());
        // Back in a tab opened from a link closes it and selects the opener, checked by identity
        // below.
        browser.onBackPressed();
        assertEquals(1, browser.tabs.size());
        assertTrue(first == browser.getCurrentTab());
        // then to the start page, and from there out to the downloads.
        shadowOf(view).setCanGoBack(false);
        // With no page history and one tab, back shows the start page. One more back starts
        // HomeActivity on the DOWNLOADS section.
        browser.onBackPressed();
        assertTrue(browser.startPage.rootScrollView.isShown());
        browser.onBackPressed();
        android.content.Intent home = shadowOf(browser).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("DOWNLOADS", home.getStringExtra("nav_section"));
    }

    /** A long press as WebView reports it to the listener the browser set. */
    static boolean longPress(WebView view) {
        // Calls the listener directly and returns its flag: true when the browser handled the
        // press.
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
    }

    static WebView.HitTestResult hit(int type, String extra) {
        // Set on the shadow through setHitTestResult, this result is what the browser's handlers
        // read as the pressed or tapped element.
        WebView.HitTestResult result = new WebView.HitTestResult();
        result.setType(type);
        result.setExtra(extra);
        return result;
    }
}
