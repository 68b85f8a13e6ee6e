/*
 * Tests the browser's tabs: opening one, switching and closing from the switcher, restoring after
 * recreation and from storage, and incognito tabs kept out of history and out of the stored tabs.
 * The tests act through BrowserActivity's fields (tabs, currentTabIndex, addressBar, startPage)
 * and read the "tabs" entry of the "browser_data" preferences, a JSON object holding a "tabs"
 * array. switcher() opens the switcher from the menu and returns the newest dialog's views, so
 * each call shows the list as it stands.
 */
package app.hedgehog.grabber.ui;

import static app.hedgehog.grabber.ui.BrowserNavigationTest.menu;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.open;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.page;
import static app.hedgehog.grabber.ui.Screens.findText;
import static app.hedgehog.grabber.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BrowserActionTask;
import unnamed.BrowserTab2;

/** The browser's tabs: a new tab, the switcher, closing, incognito tabs. */
@RunWith(RobolectricTestRunner.class)
public final class BrowserTabsTest {
    private static View switcher(BrowserActivity browser) {
        // Each call opens a fresh switcher, so lookups made after a change see the current list.
        menu(browser, "Tabs");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void openSwitchAndCloseTabs() throws Exception {
        BrowserActivity browser = open();
        browser.loadUrl(browser.getCurrentTab(), "https://first.example.org/");
        menu(browser, "New tab");
        // The new tab is added beside the first, not in its place, and shows the start page
        // instead of a WebView.
        assertEquals(2, browser.tabs.size());
        assertTrue(browser.startPage.rootScrollView.isShown());
        // The address bar's counter shows the tab count as text.
        assertEquals("2", browser.addressBar.countView.getText().toString());
        browser.loadUrl(browser.getCurrentTab(), "https://second.example.org/");

        // The switcher lists both; a tap brings the first back with its page.
        tap(findText(switcher(browser), "https://first.example.org/"));
        shadowOf(Looper.getMainLooper()).idle();
        // The tab list keeps opening order, so the first tab is at index 0.
        assertEquals(0, browser.currentTabIndex);
        assertTrue(page(browser).isShown());
        assertEquals("https://first.example.org/", shadowOf(page(browser)).getLastLoadedUrl());
        assertEquals("first.example.org/", browser.addressBar.addressText.getText().toString());

        // Closing the second tab from the switcher leaves one, and the stored tabs follow.
        View row = (View) findText(switcher(browser), "https://second.example.org/").getParent();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tab is left, and the stored JSON is rewritten to hold only it.
        assertEquals(1, browser.tabs.size());
        assertEquals("1", browser.addressBar.countView.getText().toString());
        JSONArray stored = new JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences("browser_data", 0)
                .getString("tabs", null)).getJSONArray("tabs");
        assertEquals(1, stored.length());
        assertFalse(stored.toString().contains("second.example.org"));

        // Close all asks first, then leaves one new tab on the start page.
        menu(browser, "New tab");
        View sheet = switcher(browser);
        View closeAll = null;
        // The close-all control carries a content description but no text, so it is picked from
        // the sheet's touchable views.
        for (View view : sheet.getTouchables()) {
            if ("Close all tabs".contentEquals(String.valueOf(view.getContentDescription()))) closeAll = view;
        }
        // If no view carries that description, closeAll is still null and this throws.
        closeAll.performClick();
        // Close all asks in a dialog of its own; its "Close all" button does the closing.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close all"));
        shadowOf(Looper.getMainLooper()).idle();
        // Closing all leaves one fresh tab, not none.
        assertEquals(1, browser.tabs.size());
        assertTrue(browser.startPage.rootScrollView.isShown());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("browser_data", 0)
                .getString("tabs", "").contains("first.example.org"));
    }

    @Test
    public void tabsComeBackWithTheirOpener() {
        // The controller is kept for recreate(), which rebuilds the activity as a configuration
        // change would.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        BrowserActivity browser = controller.get();
        browser.loadUrl(browser.getCurrentTab(), "https://first.example.org/");
        WebView view = page(browser);
        // Sets what the next long press reports as touched, so the link menu acts on the second
        // URL.
        shadowOf(view).setHitTestResult(BrowserNavigationTest.hit(7, "https://second.example.org/clip"));
        BrowserNavigationTest.longPress(view);
        tap(findText(browser.linkMenu.window.getContentView(), "Open in new tab"));
        // The link opens in front, at index 1, after the tab that opened it.
        assertEquals(1, browser.currentTabIndex);

        // Recreated (a rotation), the tabs come back from the saved state, the link's tab still
        // knowing the tab that opened it: back goes there.
        controller.recreate();
        BrowserActivity again = controller.get();
        // Both tabs and the current index come back from the saved instance state.
        assertEquals(2, again.tabs.size());
        assertEquals(1, again.currentTabIndex);
        assertEquals("https://second.example.org/clip", again.getCurrentTab().url);
        // Back on the link's tab, which has no history of its own, closes it and returns to its
        // opener, leaving one tab.
        again.onBackPressed();
        assertEquals(1, again.tabs.size());
        assertEquals("https://first.example.org/", again.getCurrentTab().url);

        // A new start reads the stored tabs.
        BrowserActivity fresh = open();
        assertEquals(1, fresh.tabs.size());
        assertEquals("https://first.example.org/", shadowOf(page(fresh)).getLastLoadedUrl());
    }

    @Test
    public void incognitoTabKeepsNoHistoryAndIsNotStored() throws Exception {
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("browser_data", 0);
        // Saving passwords is turned on, so the normal tab's autofill setting differs from the
        // incognito one; commit() writes before the browser starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("hedgehog_settings", 0).edit()
                .putBoolean("browser_save_passwords", true).commit();
        BrowserActivity browser = open();
        browser.loadUrl(browser.getCurrentTab(), "https://first.example.org/");
        // With saving passwords on, a normal tab's page takes part in autofill.
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, page(browser).getImportantForAutofill());
        // What the menu's "New incognito tab" runs (the menu offers it where WebView has profiles,
        // which Robolectric's WebView has not).
        new BrowserActionTask(browser, 2).getValue2();
        BrowserTab2 tab = browser.getCurrentTab();
        assertTrue(tab.incognito);
        // The incognito tab's start page shows its hint.
        assertTrue(browser.startPage.incognitoHintView.isShown());
        browser.loadUrl(tab, "https://secret.example.org/");
        WebView view = page(browser);
        // The incognito page is excluded from autofill, with its descendants, even though saving
        // passwords is on.
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, view.getImportantForAutofill());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Secret");
        // Waits out writes queued on the file executor, so the checks below see anything the title
        // report stored.
        browser.fileExecutor.submit(() -> { }).get();
        // No history key at all: the normal tab's load got no title report, and the incognito
        // title is not recorded.
        assertNull(data.getString("history", null));
        String stored = data.getString("tabs", null);
        // Stored tabs keep the normal tab and leave out the incognito one.
        assertTrue(stored.contains("first.example.org"));
        assertFalse(stored.contains("secret.example.org"));

        // A popup of the incognito page, opened after all from the banner, stays incognito.
        WebView popup = BrowserNavigationTest.openWindow(view, false);
        // The popup's navigation goes to its client as WebView would hand it over; the browser
        // then offers it in its popup container.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup,
                BrowserNavigationTest.request("https://popup.example.net/", true, java.util.Collections.emptyMap()));
        shadowOf(Looper.getMainLooper()).idle();
        tap(findText(browser.popups.container, "Open in new tab"));
        // Three tabs: the first, the incognito one and the popup's.
        assertEquals(3, browser.tabs.size());
        assertTrue(browser.getCurrentTab().incognito);
        // The popup's tab is incognito too, so it is kept out of the stored tabs.
        assertFalse(data.getString("tabs", null).contains("popup.example.net"));
    }
}
