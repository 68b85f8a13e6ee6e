/*
 * Opens the stream player for a stored download id and checks how it plays or fails. A running job
 * saved in the download database is opened through the app's own intent builder, and the test
 * polls until the background lookup ends. For a known id it checks the queued media item's
 * playlist URL, MIME string and title. For an unknown id it checks that the overlay stays up with
 * an unavailable message, a retry button and a close action that finishes the activity.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hedgehog.grabber.R;
import unnamed.Comparators;
import unnamed.DownloadDatabase;
import unnamed.MediaSourceBase;
import unnamed.PlayerImpl;

/** A running download plays while it downloads, behind a preparation overlay. */
@RunWith(RobolectricTestRunner.class)
public final class StreamPlayerActivityTest {
    /**
     * The intent comes from the app's own helper, so the test follows the route a tap would use,
     * then runs the full create, start and resume lifecycle.
     */
    private static StreamPlayerActivity open(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Comparators.buildStreamIntent(app, id, "Live clip", false);
        // Resolving through the package manager proves the manifest declares the activity the
        // intent names.
        assertEquals(StreamPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        StreamPlayerActivity activity = Robolectric.buildActivity(StreamPlayerActivity.class, intent).setup().get();
        // The download is looked up off the main thread.
        for (int i = 0; i < 100 && activity.preparing; i++) {
            // Each pass gives the background lookup 20 ms and then runs what it posted to the main
            // looper. After 100 passes, about two seconds, the activity is returned as it stands
            // and the assertions report its state.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aStoredDownloadPlaysItsStreamAndAnUnknownOneOffersRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The job must be saved before the activity opens, because the activity looks it up by id
        // during startup.
        DownloadDatabase.saveJobs(app, new JSONArray().put(new JSONObject().put("id", "s1")
                .put("url", "http://127.0.0.1:9/live/index.m3u8").put("title", "Live clip").put("state", "running")), false);
        StreamPlayerActivity activity = open("s1");
        // The casts expose the player's queued items, so the first item's configuration can be
        // read directly.
        PlayerImpl player = (PlayerImpl) activity.player;
        MediaSourceBase source = (MediaSourceBase) player.items.get(0);
        assertEquals("application/x-mpegurl", source.getMediaItem().localConfig.mediaId);
        assertEquals("http://127.0.0.1:9/live/index.m3u8", source.getMediaItem().localConfig.uri.toString());
        // The title goes with the item, for the playback notification.
        assertEquals("Live clip", source.getMediaItem().metadata.title);
        // Play-when-ready together with a hidden overlay shows that playback began while the job
        // is still running.
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, activity.overlay.getVisibility());

        // An id with no saved job goes through the same lookup but ends on the overlay's failure
        // state.
        StreamPlayerActivity missing = open("gone");
        assertEquals(app.getString(R.string.stream_unavailable), missing.stageText.getText().toString());
        assertEquals(View.VISIBLE, missing.retryButton.getVisibility());
        // Close is found by its label inside the overlay, and clicking it must finish the activity
        // rather than retry.
        Screens.findText(missing.overlay, app.getString(R.string.stream_close)).performClick();
        assertTrue(missing.isFinishing());
    }
}
