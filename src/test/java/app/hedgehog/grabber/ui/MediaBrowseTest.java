/*
 * Builds the home screen with Robolectric, writes files of chosen sizes and times into the app's
 * download folder, opens the media section and waits for its scan and background work to finish.
 * Tests then press the panel's buttons, menu entries and search field. They read back what the
 * list adapter would draw by collecting visible .mp3 and .mp4 names from freshly built row views.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.hedgehog.grabber.R;
import unnamed.MediaLibraryPanel;

/** The media section lists the saved downloads; sort, filter, search and tiles change what it shows. */
@RunWith(RobolectricTestRunner.class)
public final class MediaBrowseTest {
    /** The home screen on its media section, with these files saved in the app's download folder, oldest first. */
    static HomeActivity openMedia(String... files) throws Exception {
        return openMediaScreen(files).get();
    }

    static ActivityController<HomeActivity> openMediaScreen(String... files) throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // mkdirs keeps an existing folder, so a later call in the same test still finds the files
        // written earlier.
        File folder = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), home.getString(R.string.download_folder));
        folder.mkdirs();
        // Size falls and time rises with position: for three files the first is 3000 bytes and
        // oldest, the last 1000 bytes and newest, 60 s apart, so date, size and name orders all
        // differ.
        long time = 1_700_000_000_000L;
        for (int i = 0; i < files.length; i++) {
            File file = new File(folder, files[i]);
            Files.write(file.toPath(), new byte[(files.length - i) * 1000]);
            file.setLastModified(time += 60_000);
        }
        ((ViewGroup) home.root.getChildAt(1)).getChildAt(2).performClick();
        settle(home.mediaPanel);
        return controller;
    }

    /** Waits for the scan and the panel's background steps, and runs what they post. */
    static void settle(MediaLibraryPanel panel) throws Exception {
        // Polls every 10 ms, up to about 3 s, while the panel loads or hasn't scanned, idling the
        // main looper so posted results apply; running out of tries fails nothing here, only the
        // later assertions do.
        for (int i = 0; i < 300 && (panel.loading || !panel.scanned); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each round waits up to 5 s for a no-op task on ioExecutor, then runs what was posted to
        // the main thread; three rounds cover main-thread steps that queue more background work.
        for (int i = 0; i < 3; i++) {
            panel.ioExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search, the view itself first, for an exact content description; returns null
     * when none matches.
     */
    static View described(View view, String description) {
        if (view.getContentDescription() != null && description.equals(view.getContentDescription().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), description);
            if (found != null) return found;
        }
        return null;
    }

    /** The file names a list shows, top to bottom. */
    static List<String> shown(ListView list) {
        List<String> titles = new ArrayList<>();
        // No recycled view is passed, so each row is built afresh; a tiles row gives all its
        // titles in child order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) collect(list.getAdapter().getView(i, null, list), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        // Only visible TextViews whose whole text ends in .mp3 or .mp4 count, which leaves out
        // other labels; a hidden group is skipped with all its children.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().matches(".+\\.mp[34]")) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), titles);
        }
    }

    private static void choose(MediaLibraryPanel panel, String button, String item) {
        described(panel.mainPage, button).performClick();
        Screens.tap(Screens.findText(panel.menu.content, item));
    }

    @Test
    public void savedFilesAreListedSortedFilteredSearchedAndTiled() throws Exception {
        MediaLibraryPanel panel = openMedia("b-clip.mp4", "a-song.mp3", "c-long-video.mp4").mediaPanel;
        // The default order is newest first: c-long-video was written last.
        assertEquals(List.of("c-long-video.mp4", "a-song.mp3", "b-clip.mp4"), shown(panel.list));
        assertFalse(panel.empty.container instanceof View && ((View) panel.empty.container).isShown());

        choose(panel, "Sort and filter", "By name");
        assertEquals(List.of("a-song.mp3", "b-clip.mp4", "c-long-video.mp4"), shown(panel.list));
        choose(panel, "Sort and filter", "Largest first");
        // Sizes were 3000, 2000 and 1000 bytes in writing order.
        assertEquals(List.of("b-clip.mp4", "a-song.mp3", "c-long-video.mp4"), shown(panel.list));
        choose(panel, "Sort and filter", "Audio");
        assertEquals(List.of("a-song.mp3"), shown(panel.list));
        // The filter keeps the earlier sort: b-clip (3000 bytes) before c-long-video (1000).
        choose(panel, "Sort and filter", "Video");
        assertEquals(List.of("b-clip.mp4", "c-long-video.mp4"), shown(panel.list));

        described(panel.mainPage, "Search").performClick();
        assertTrue(panel.search.isEnabled());
        // Upper-case CLIP still matches, and only within the Video filter.
        panel.search.setText("CLIP");
        assertEquals(List.of("b-clip.mp4"), shown(panel.list));
        panel.search.setText("nothing like it");
        assertTrue(((View) panel.empty.container).isShown());
        // A search with no hits gets its own message, unlike an empty folder.
        assertEquals("Nothing found", ((TextView) panel.empty.message).getText().toString());

        described(panel.mainPage, "Close search").performClick();
        assertEquals("", panel.search.getText().toString());
        assertEquals(List.of("b-clip.mp4", "c-long-video.mp4"), shown(panel.list));

        // The view button offers list or tiles: tiles put two or more files in a row.
        choose(panel, "Sort and filter", "All files");
        choose(panel, "View: List", "Tiles");
        // The adapter counts rows, not files: three tiles fill two rows.
        assertEquals(2, panel.list.getAdapter().getCount());
        assertEquals(List.of("b-clip.mp4", "a-song.mp3", "c-long-video.mp4"), shown(panel.list));

        // The choices are kept for the next time the section opens.
        MediaLibraryPanel again = openMedia().mediaPanel;
        assertEquals(List.of("b-clip.mp4", "a-song.mp3", "c-long-video.mp4"), shown(again.list));
        assertEquals(2, again.list.getAdapter().getCount());
    }

    @Test
    public void aChosenFolderWhoseAccessWasLostIsPointedOut() throws Exception {
        // No access to this tree is granted in the test, so the panel treats it as lost.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("hedgehog_settings", 0).edit()
                .putString("download_tree", "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FMine").apply();
        HomeActivity home = openMedia("clip.mp4");
        TextView notice = Screens.findText(home.mediaPanel.mainPage, home.getString(R.string.media_folder_lost));
        assertTrue(notice.isShown());
        // Files in the app's own folder still show under the notice.
        assertEquals(List.of("clip.mp4"), shown(home.mediaPanel.list));
        // A tap leads to Settings, where the folder is chosen again.
        notice.performClick();
        assertEquals(SettingsActivity.class.getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFolderSaysSo() throws Exception {
        MediaLibraryPanel panel = openMedia().mediaPanel;
        // Nothing is written, so the empty state shows the no-files text, not the search one.
        assertTrue(((View) panel.empty.container).isShown());
        assertEquals("No downloaded files yet", ((TextView) panel.empty.message).getText().toString());
    }
}
