/*
 * Opens the media section with one saved clip, chooses Play, Open with and Share from its item
 * menu in turn, and checks each started intent. All three carry the same content URI, under the
 * authority made of the app's package name plus .files.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MediaLibraryPanel;

/** An item's menu plays it in the app, opens it in another app, or shares it. */
@RunWith(RobolectricTestRunner.class)
public final class MediaItemActionsTest {
    private static Intent pick(HomeActivity home, String action) throws Exception {
        MediaLibraryPanel panel = home.mediaPanel;
        // Finds the first row's actions button by a description that names clip.mp4, so this
        // helper fits only that file.
        MediaBrowseTest.described(panel.list.getAdapter().getView(0, null, panel.list), "Actions for clip.mp4").performClick();
        Screens.tap(Screens.findText(panel.menu.content, action));
        MediaBrowseTest.settle(panel);
        // Null if nothing started; each call takes the intent off the queue, so the next pick sees
        // only its own.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void playOpenAndShareStartTheirIntents() throws Exception {
        HomeActivity home = MediaBrowseTest.openMedia("clip.mp4");

        Intent play = pick(home, "Play");
        assertEquals("app.hedgehog.grabber.ui.MediaPlayerActivity", play.getComponent().getClassName());
        assertEquals("clip.mp4", play.getStringExtra("title"));
        Uri uri = play.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(home.getPackageName() + ".files", uri.getAuthority());

        Intent open = pick(home, "Open with");
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("video/mp4", view.getType());
        // The read grant is what lets the app picked in the chooser open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Intent share = pick(home, "Share");
        // Null means a reminder came up first; the branch passes either way.
        if (share == null) {
            // The first share asks to share responsibly; its button goes on.
            android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            Screens.tap(Screens.findText(reminder.getWindow().getDecorView(), "Share"));
            MediaBrowseTest.settle(home.mediaPanel);
            share = shadowOf(home).getNextStartedActivity();
        }
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
