/*
 * Drives the browser through its menu and sheets and checks what it writes under the "bookmarks"
 * and "history" keys of the "browser_data" preferences, each a JSON array of objects with url and
 * title. Each test opens a browser, visits pages through visit(), then reads the preferences
 * directly. visit() loads a URL, feeds WebView's title report and waits on the file executor.
 * sheet() returns the newest dialog's views, so it has to be called after the menu item that opens
 * the sheet.
 */
package app.hedgehog.grabber.ui;

import static app.hedgehog.grabber.ui.BrowserNavigationTest.menu;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.open;
import static app.hedgehog.grabber.ui.BrowserNavigationTest.page;
import static app.hedgehog.grabber.ui.Screens.findText;
import static app.hedgehog.grabber.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MenuPopup;

/** Bookmarks and history of the browser, as the menu and its sheets show them. */
@RunWith(RobolectricTestRunner.class)
public final class BrowserSavedPagesTest {
    /**
     * The same preferences file the browser writes (mode 0 is private); reads after visit() see
     * its writes because visit waits on the file executor.
     */
    private static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("browser_data", 0);
    }

    /** Loads a page and lets WebView report its title. */
    private static void visit(BrowserActivity browser, String url, String title) throws Exception {
        browser.loadUrl(browser.getCurrentTab(), url);
        WebView view = page(browser);
        // The shadow hands back the chrome client the browser installed, so this runs the
        // browser's own title handling, as a real page's title would.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        // Submitting and awaiting an empty task returns only after that task has run, giving
        // writes queued ahead of it on the executor their turn before the test reads the
        // preferences.
        browser.fileExecutor.submit(() -> { }).get();
    }

    private static View sheet() {
        // Sheets open as dialogs, so the newest dialog is the one menu() just opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void bookmarkAddedOpenedAndRemoved() throws Exception {
        BrowserActivity browser = open();
        visit(browser, "https://clips.example.org/watch/7", "Seven clips");
        menu(browser, "Add bookmark");
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        // Index 0 holds the bookmark just added, the only one in this test.
        JSONObject saved = new JSONArray(data().getString("bookmarks", null)).getJSONObject(0);
        assertEquals("https://clips.example.org/watch/7", saved.getString("url"));
        assertEquals("Seven clips", saved.getString("title"));

        // Moving to another page makes opening the bookmark visible as a change of the last loaded
        // URL.
        visit(browser, "https://other.example.org/", "Other");
        menu(browser, "Bookmarks");
        tap(findText(sheet(), "Seven clips"));
        // Runs what the tap posted to the main thread before the loaded URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://clips.example.org/watch/7", shadowOf(page(browser)).getLastLoadedUrl());

        // The current page is the bookmarked one again, so the menu offers removal.
        menu(browser, "Remove bookmark");
        assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
        // Removing the last bookmark leaves an empty array stored, not a missing key.
        assertEquals(0, new JSONArray(data().getString("bookmarks", null)).length());
    }

    @Test
    public void visitsAreRecordedAndCleared() throws Exception {
        BrowserActivity browser = open();
        visit(browser, "https://clips.example.org/a", "First page");
        // A title equal to the URL is stored as an empty title, as the check on entry 1 shows.
        visit(browser, "https://clips.example.org/b", "https://clips.example.org/b");
        JSONArray history = new JSONArray(data().getString("history", null));
        // Entries keep visit order: index 0 is /a, index 1 is /b.
        assertEquals(2, history.length());
        assertEquals("First page", history.getJSONObject(0).getString("title"));
        assertEquals("", history.getJSONObject(1).getString("title"));

        menu(browser, "History");
        assertNotNull(findText(sheet(), "First page"));
        tap(findText(sheet(), "Clear history"));
        // Clear history asks first; this tap hits the confirming "Clear" button.
        tap(findText(sheet(), "Clear"));
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing removes the history key altogether, unlike bookmarks, which keep an empty
        // array.
        assertNull(data().getString("history", null));
        menu(browser, "History");
        assertNull(findText(sheet(), "First page"));
    }

    @Test
    public void suggestionMenuForgetsAVisit() throws Exception {
        BrowserActivity browser = open();
        visit(browser, "https://clips.example.org/a", "First page");
        visit(browser, "https://clips.example.org/b", "Second page");
        // Clicking the address field opens input, and typing "clips" matches both visited URLs.
        browser.addressBar.addressField.performClick();
        browser.addressBar.input.setText("clips");
        // Two parents up from the title text is the suggestion row that takes the long press.
        View row = (View) findText(browser.addressBar.suggestions, "First page").getParent().getParent();
        Drawable background = row.getBackground();
        // A long press marks the row while its menu is open; closing the menu unmarks it.
        row.performLongClick();
        MenuPopup menu = browser.addressBar.dismissCallback;
        assertTrue(menu.window.isShowing());
        assertNotSame(background, row.getBackground());
        menu.dismiss();
        assertSame(background, row.getBackground());

        row.performLongClick();
        // dismiss() closed the first menu, so the row is long-pressed again before the removal
        // entry is picked.
        tap(findText(browser.addressBar.dismissCallback.window.getContentView(), "Remove from suggestions"));
        assertNull(findText(browser.addressBar.suggestions, "First page"));
        assertNotNull(findText(browser.addressBar.suggestions, "Second page"));
        JSONArray history = new JSONArray(data().getString("history", null));
        // Only the forgotten visit leaves stored history; the /b entry stays.
        assertEquals(1, history.length());
        assertEquals("https://clips.example.org/b", history.getJSONObject(0).getString("url"));
    }
}
