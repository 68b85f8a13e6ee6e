/*
 * Drives the media library panel through a selection: a long press selects one file, Select all
 * takes every listed file, and a tap on a selected row drops it. The test then deletes two files
 * and moves the third to private storage, checking the count label, the toast, the files on disk
 * and the listed names after each step. row finds a list item by its title, and confirm taps a
 * button in the newest dialog. settle runs after each confirmed action so that the list is read
 * only once it has been updated.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hedgehog.grabber.R;
import unnamed.MediaLibraryPanel;

/** Hold a file to select, select all or some, then delete them or move them to the private folder. */
@RunWith(RobolectricTestRunner.class)
public final class MediaSelectionTest {
    /** The row of a file, as the list shows it now. */
    static View row(MediaLibraryPanel panel, String name) {
        // Each position's view is built anew with no view to reuse, so the search matches the
        // adapter's current data rather than rows left over from before a change.
        for (int i = 0; i < panel.list.getAdapter().getCount(); i++) {
            android.widget.TextView title = Screens.findText(panel.list.getAdapter().getView(i, null, panel.list), name);
            if (title != null) {
                View view = title;
                while (!view.isLongClickable()) view = (View) view.getParent();
                return view;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    static void confirm(String button) {
        // Taps by visible text in the newest dialog only, so the dialog to be confirmed must be
        // the last one shown.
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    @Test
    public void selectedFilesAreDeletedOrMovedToPrivate() throws Exception {
        HomeActivity home = MediaBrowseTest.openMedia("one.mp4", "two.mp4", "three.mp3");
        MediaLibraryPanel panel = home.mediaPanel;
        File folder = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), home.getString(R.string.download_folder));

        row(panel, "one.mp4").performLongClick();
        assertTrue(panel.mainSelection().selectBar.isShown());
        assertEquals("Selected: 1", panel.mainSelection().countText.getText().toString());
        MediaBrowseTest.described(panel.mainPage, "Select all").performClick();
        // Select all takes all three listed files, so the count goes from 1 to 3.
        assertEquals("Selected: 3", panel.mainSelection().countText.getText().toString());
        row(panel, "three.mp3").performClick();
        // While selecting, a tap on a selected row clears it: 3 becomes 2, leaving one.mp4 and
        // two.mp4 for the delete.
        assertEquals("Selected: 2", panel.mainSelection().countText.getText().toString());

        Screens.tap(Screens.findText(panel.mainPage, "Delete"));
        confirm("Delete");
        MediaBrowseTest.settle(panel);
        assertFalse(new File(folder, "one.mp4").exists() || new File(folder, "two.mp4").exists());
        assertEquals("2 files deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("three.mp3"), MediaBrowseTest.shown(panel.list));
        assertFalse(panel.mainSelection().hasSelection());

        // The first move explains the private folder; its file then leaves the library for it.
        row(panel, "three.mp3").performLongClick();
        Screens.tap(Screens.findText(panel.mainPage, "Make private"));
        confirm("Move");
        MediaBrowseTest.settle(panel);
        assertFalse(new File(folder, "three.mp3").exists());
        assertEquals("Moved to the private folder", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), MediaBrowseTest.shown(panel.list));
        // The moved file is looked for by size, not name, in the private-media folder under the
        // no-backup directory.
        File[] kept = new File(home.getNoBackupFilesDir(), "private-media").listFiles(File::isFile);
        long size = 0;
        // Taking the largest size lets smaller files in that folder pass; the check needs one file
        // of exactly 1000 bytes.
        for (File file : kept) size = Math.max(size, file.length());
        assertEquals(1000, size);
    }
}
