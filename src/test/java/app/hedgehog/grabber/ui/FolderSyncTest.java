/*
 * Tests the media panel's offer to sync the app's download folder. The first test opens the media
 * section with one own file and adds another app's song to MediaStore under the app's folder. It
 * then taps Allow, grants the requested permissions and hands the result to the activity itself,
 * and expects the offer gone and the song listed. The second taps Later and expects the offer to
 * stay hidden, even on a newly opened media panel.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.provider.MediaStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.MediaLibraryPanel;

/** Folder sync, once allowed, also finds media that other apps put in the download folder; the offer can wait. */
@RunWith(RobolectricTestRunner.class)
public final class FolderSyncTest {
    @Test
    public void allowingMediaAccessFindsOtherAppsFilesInTheFolder() throws Exception {
        HomeActivity home = MediaBrowseTest.openMedia("own.mp4");
        MediaLibraryPanel panel = home.mediaPanel;
        // Another app's song in the download folder (Robolectric's MediaStore shows it to the app even
        // before access is allowed, so only its listing afterwards is checked).
        ContentValues song = new ContentValues();
        song.put(MediaStore.MediaColumns.DISPLAY_NAME, "found.mp3");
        song.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        song.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/Hedgehog Grabber/");
        song.put(MediaStore.MediaColumns.SIZE, 4000);
        home.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // Before access is allowed, the panel offers the sync.
        assertTrue(panel.syncOffer.isShown());

        Screens.tap(Screens.findText(panel.syncOffer, "Allow"));
        // Robolectric records permission requests instead of showing a system dialog, so the test
        // reads back what was asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(812, asked.requestCode);
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.READ_MEDIA_AUDIO));
        // Granted in the shadow application first, so checks made inside the callback see it. The
        // callback is then called by hand, since no dialog delivers it. A fresh int array is all
        // zeros, which is PERMISSION_GRANTED for each permission.
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(812, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Lets the panel finish reloading before its list is read.
        MediaBrowseTest.settle(panel);
        assertFalse(panel.syncOffer.isShown());
        assertTrue(MediaBrowseTest.shown(panel.list).contains("found.mp3"));
    }

    @Test
    public void laterHidesTheOfferForGood() throws Exception {
        MediaLibraryPanel panel = MediaBrowseTest.openMedia().mediaPanel;
        Screens.tap(Screens.findText(panel.syncOffer, "Later"));
        assertFalse(panel.syncOffer.isShown());
        assertEquals("You can turn this on later in Settings.", ShadowToast.getTextOfLatestToast());
        // A second openMedia builds a new panel, so the hidden offer shows that Later was stored
        // and not just applied to one view.
        assertFalse(MediaBrowseTest.openMedia().mediaPanel.syncOffer.isShown());
    }
}
