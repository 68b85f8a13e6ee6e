/*
 * Robolectric tests drive the browser's start page through its views the way a user would and
 * check both the tiles on screen and the JSON array of tiles under "tiles" in the "browser_data"
 * preferences. Views are located by their visible text or content description rather than by id.
 * Helpers walk the view tree, fill the add dialog's two fields and press Save. Each test starts
 * from the three default tiles, which include Instagram before TikTok.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class StartPageTest {
    /**
     * Depth-first search returning the first shown view whose content description, or TextView
     * text, equals the given text. A view with no description yields "null" from String.valueOf,
     * so it can only match by its text. Because isShown also checks ancestors, a hidden subtree
     * gives null, which is what the assertNull checks rely on.
     */
    private static View find(View view, String text) {
        if (view.isShown() && (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects EditText views in tree order, with no visibility check; callers take the first as
     * the name and the second as the address.
     */
    private static void edits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) edits(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the add tile, types a name and an address, presses Save; returns the dialog. */
    private static Dialog addTile(BrowserActivity browser, String name, String address) {
        // Throws if the add tile is gone, which happens once eight tiles exist.
        find(browser.startPage.rootScrollView, "New shortcut").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        List<EditText> fields = new ArrayList<>();
        edits(content, fields);
        fields.get(0).setText(name);
        fields.get(1).setText(address);
        find(content, "Save").performClick();
        // Runs work the Save click posted to the main looper, so the caller's checks see it
        // finished. The dialog is returned even when the input is refused, so the caller can
        // assert it is still open and dismiss it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String storedTiles(Application app) {
        // Mode 0 is MODE_PRIVATE; null means nothing has been stored yet.
        return app.getSharedPreferences("browser_data", 0).getString("tiles", null);
    }

    @Test
    public void addTileThroughTheStartPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.root.getChildAt(1)).getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        View start = browser.startPage.rootScrollView;
        assertTrue(start.isShown());
        assertNotNull(find(start, "Find a video"));
        assertNotNull(find(start, "Instagram"));

        // A valid address without a scheme is stored with https and shown as a tile.
        Dialog dialog = addTile(browser, " Example ", "example.org/videos");
        assertFalse(dialog.isShowing());
        JSONArray tiles = new JSONArray(storedTiles(app));
        // Three default tiles plus the new one give four, with the new tile last at index 3. The
        // surrounding spaces in the name are trimmed.
        assertEquals(4, tiles.length());
        assertEquals("Example", tiles.getJSONObject(3).getString("title"));
        assertEquals("https://example.org/videos", tiles.getJSONObject(3).getString("url"));
        assertNotNull(find(start, "Example"));

        // An address with a space is refused: a toast, the dialog stays open, nothing is stored.
        String before = storedTiles(app);
        dialog = addTile(browser, "Bad", "not an address");
        assertEquals("Enter a valid address", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Compares the raw stored string, so any write at all would fail this check.
        assertEquals(before, storedTiles(app));
        assertNull(find(start, "Bad"));

        // At eight tiles the add tile goes away.
        for (int i = 5; i <= 8; i++) addTile(browser, "Site " + i, "https://site" + i + ".example.com/");
        assertEquals(8, new JSONArray(storedTiles(app)).length());
        assertNotNull(find(start, "Site 8"));
        assertNull(find(start, "New shortcut"));
    }

    @Test
    public void tileOpensIsEditedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        View start = browser.startPage.rootScrollView;
        // The held tile's menu edits it: the dialog shows its name and address, and saves the new name.
        find(start, "TikTok").performLongClick();
        // The long-press menu is searched inside the content view of
        // startPage.pendingRefresh.window, not the page's own tree.
        find(browser.startPage.pendingRefresh.window.getContentView(), "Edit shortcut").performClick();
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<EditText> fields = new ArrayList<>();
        edits(content, fields);
        assertEquals("TikTok", fields.get(0).getText().toString());
        assertEquals("https://www.tiktok.com/", fields.get(1).getText().toString());
        fields.get(0).setText("Clips");
        find(content, "Save").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray tiles = new JSONArray(storedTiles(app));
        // TikTok sat at index 1, and editing keeps its place.
        assertEquals("Clips", tiles.getJSONObject(1).getString("title"));
        assertEquals("https://www.tiktok.com/", tiles.getJSONObject(1).getString("url"));

        // Its Delete removes it; the others keep their order.
        find(start, "Instagram").performLongClick();
        find(browser.startPage.pendingRefresh.window.getContentView(), "Delete").performClick();
        tiles = new JSONArray(storedTiles(app));
        assertEquals(2, tiles.length());
        // Instagram was at index 0, so after deleting it the edited tile moves up to index 0.
        assertEquals("Clips", tiles.getJSONObject(0).getString("title"));
        assertNull(find(start, "Instagram"));

        // A tap opens the tile's page in the tab.
        find(start, "Rutube").performClick();
        // The tap loads the tile's address in the current tab's WebView and hides the start page.
        assertEquals("https://rutube.ru/", shadowOf(browser.getCurrentTab().webView).getLastLoadedUrl());
        assertFalse(start.isShown());
    }
}
