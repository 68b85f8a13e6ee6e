/*
 * Starts the player screen with Robolectric on small local files, waits until its player exists,
 * then drives it with clicks, synthetic touch events and the shadow clock. The player's position
 * moves with the shadow system clock, scaled by its speed, so checks after advanceBy can be exact;
 * tests pause first when the position must stand still. Values under hedgehog_settings choose
 * resume behaviour and pinch zoom, and PlaylistTokenStore attaches a queue to an intent so next
 * and previous have files to step through. Loading is asynchronous, so tests poll with short
 * sleeps and main-looper idles rather than asserting at once.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import app.hedgehog.grabber.R;
import unnamed.IntentFactory;
import unnamed.PlayerImpl;

/** A downloaded file opens in the player screen, whose controls drive the player. */
@RunWith(RobolectricTestRunner.class)
public final class MediaPlayerActivityTest {
    /**
     * Runs the tasks already due on the main looper; it does not move the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MediaPlayerActivity> open(Intent intent) throws Exception {
        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        // The video's size is read off the main thread before playback starts.
        for (int i = 0; i < 100 && controller.get().player == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return controller;
    }

    @Test
    public void aLocalFilePlaysAndItsControlsDriveThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        Intent intent = IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Clip", false);
        assertEquals(MediaPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<MediaPlayerActivity> controller = open(intent);
        MediaPlayerActivity activity = controller.get();
        PlayerImpl player = (PlayerImpl) activity.player;
        assertNotNull(player);
        // Playback begins without a tap.
        assertTrue(player.getPlayWhenReady());

        View root = activity.chrome.root;
        root.findViewById(R.id.player_play_pause).performClick();
        assertFalse(player.getPlayWhenReady());
        root.findViewById(R.id.player_play_pause).performClick();
        assertTrue(player.getPlayWhenReady());

        // A double tap on the right half seeks 10 s forward, except while the controls are locked.
        root.findViewById(R.id.player_play_pause).performClick();
        // Read while paused, so the clock can't move it and each seek check compares exact values.
        long start = player.getCurrentPosition();
        root.findViewById(R.id.player_lock).performClick();
        // 0.75 of the width falls in the right half.
        doubleTap(activity, 0.75f);
        assertEquals(start, player.getCurrentPosition());
        root.findViewById(R.id.player_lock).performClick();
        doubleTap(activity, 0.75f);
        assertEquals(start + 10_000, player.getCurrentPosition());
        // Playback resumes, so the clock now drives the position for the speed check.
        root.findViewById(R.id.player_play_pause).performClick();

        // The speed dialog's 2.0 chip makes the position run twice as fast.
        root.findViewById(R.id.player_speed).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.findText(dialog.getWindow().getDecorView(), "2.0").performClick();
        assertEquals(2f, player.getPlaybackParameters().speed, 0f);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // 1000 ms of clock at speed 2 moves 2000 ms: the 10 000 from the seek plus 2000.
        assertEquals(start + 12_000, player.getCurrentPosition());
        dialog.dismiss();

        // A-B repeat: arm, set A here and B 4 s later; past B playback goes back to A.
        root.findViewById(R.id.player_ab_repeat).performClick();
        assertEquals(View.VISIBLE, activity.abPanel.getVisibility());
        // A is set at start + 12 000 while playing at 2x.
        Screens.tap(Screens.findText(activity.abPanel, "A"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        // Two clock seconds at 2x bring the position to start + 16 000, which becomes B; the check
        // below shows that setting B sends playback straight back to A.
        Screens.tap(Screens.findText(activity.abPanel, "B"));
        assertEquals(start + 12_000, player.getCurrentPosition());
        // 2500 ms at 2x would run 5000 ms, past B, which lies 4000 ms after A; idling lets the
        // player's check run, and the position is back below B.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        idle();
        assertTrue(player.getCurrentPosition() < start + 16_000);

        // Leaving the screen keeps the position. Opening the file again with "Ask" (the default)
        // starts it over and offers the position; a tap goes there, and the notice hides itself.
        root.findViewById(R.id.player_play_pause).performClick();
        // Paused, so the position the screen keeps is exactly this value.
        long left = player.getCurrentPosition();
        controller.pause().stop().destroy();
        MediaPlayerActivity again = open(intent).get();
        // Positions are compared within 100 ms.
        assertEquals(0, again.player.getCurrentPosition(), 100);
        assertEquals(app.getString(R.string.player_resume_from, unnamed.TimeCodes.formatDuration(left, ':')), again.resumeNoticeView.getText().toString());
        assertEquals(View.VISIBLE, again.resumeNoticeView.getVisibility());
        Screens.tap(again.resumeNoticeView);
        assertEquals(left, again.player.getCurrentPosition(), 100);
        MediaPlayerActivity asked = open(intent).get();
        // Six seconds of looper time pass without a tap; the notice has hidden itself by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, asked.resumeNoticeView.getVisibility());

        // "Always" resumes at once, with no notice.
        app.getSharedPreferences("hedgehog_settings", 0).edit().putString("player_resume", "yes").apply();
        MediaPlayerActivity always = open(intent).get();
        assertEquals(left, always.player.getCurrentPosition(), 100);
        assertEquals(View.GONE, always.resumeNoticeView.getVisibility());

        // With "never resume" the file starts over.
        app.getSharedPreferences("hedgehog_settings", 0).edit().putString("player_resume", "no").apply();
        assertEquals(0, open(intent).get().player.getCurrentPosition(), 100);
    }

    @Test
    public void anAudioFilesSeekButtonsAreUsableAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        MediaPlayerActivity activity = open(IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Song", true)).get();
        PlayerImpl player = (PlayerImpl) activity.player;
        // The audio controls' previous and next buttons seek 10 s, even with no list to step through.
        View forward = activity.chrome.root.findViewById(R.id.player_next);
        // No queue is attached to this intent, yet both buttons are enabled.
        assertTrue(forward.isEnabled() && activity.chrome.root.findViewById(R.id.player_previous).isEnabled());
        // Paused first so the clock cannot move the position before the 10 000 ms check.
        activity.chrome.root.findViewById(R.id.player_play_pause).performClick();
        long start = player.getCurrentPosition();
        forward.performClick();
        assertEquals(start + 10_000, player.getCurrentPosition());
    }

    @Test
    public void holdingThePicturePlaysFasterAndSlidingSetsTheSpeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        MediaPlayerActivity activity = open(IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Clip", false)).get();
        PlayerImpl player = (PlayerImpl) activity.player;
        // The press lands in the centre of the frame.
        float x = activity.frame.getWidth() / 2f;
        float y = activity.frame.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, x, y);
        // 700 ms of a held, still touch counts as a long press and switches to 2x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2f, player.getPlaybackParameters().speed, 0f);
        // Each 24 dp to the right adds a quarter.
        touch(activity, t, t + 800, MotionEvent.ACTION_MOVE, x + activity.dp(48), y);
        assertEquals(2.5f, player.getPlaybackParameters().speed, 0f);
        touch(activity, t, t + 900, MotionEvent.ACTION_UP, x + activity.dp(48), y);
        // Lifting the finger goes back to normal speed, not to the speed reached by sliding.
        assertEquals(1f, player.getPlaybackParameters().speed, 0f);
    }

    private static void touch(MediaPlayerActivity activity, long down, long time, int action, float x, float y) {
        // A single-pointer event; every event of one gesture shares the same down time, and
        // recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        activity.frame.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void nextSkipsAQueuedFileThatIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.util.List<Object> entries = new java.util.ArrayList<>();
        for (String name : new String[] {"a.mp4", "gone.mp4", "c.mp4"}) {
            File file = new File(app.getFilesDir(), name);
            // gone.mp4 is never created, so its entry points at a missing file.
            if (!name.startsWith("gone")) {
                new FileOutputStream(file).close();
            }
            entries.add(new unnamed.MediaEntry(Uri.fromFile(file).toString(), name, false));
        }
        Intent intent = IntentFactory.createPlayerIntent(app, Uri.parse(((unnamed.MediaEntry) entries.get(0)).location), "a.mp4", false);
        // The queue holds all three entries with a.mp4, index 0, as current; the screen gets the
        // list through the intent it is stashed on.
        unnamed.PlaylistTokenStore.stashPlaylist(intent, new unnamed.PlayerQueue(entries, 0));
        MediaPlayerActivity activity = open(intent).get();
        View next = activity.chrome.root.findViewById(R.id.player_next);
        // Next is enabled even though the following entry's file is missing.
        assertTrue(next.isEnabled());
        next.performClick();
        // Waits up to about 2 s for the title to move on; it skips gone.mp4 and lands on c.mp4.
        for (int i = 0; i < 100 && !"c.mp4".equals(activity.currentEntry().title); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("c.mp4", activity.currentEntry().title);
        // The player may be null while a new entry loads, so this waits for it again before
        // reading its item.
        for (int i = 0; i < 100 && activity.player == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(((unnamed.MediaEntry) entries.get(2)).location, ((PlayerImpl) activity.player).getCurrentMediaItem().id);
        // c.mp4 is last in the queue, so next turns off.
        assertFalse(next.isEnabled());

        // Once the files before it are gone too, previous finds none and turns off.
        new File(app.getFilesDir(), "a.mp4").delete();
        View previous = activity.chrome.root.findViewById(R.id.player_previous);
        // Previous stays enabled until a press looks back and finds a.mp4 deleted as well.
        assertTrue(previous.isEnabled());
        previous.performClick();
        // Waits while the screen is still loading an entry.
        for (int i = 0; i < 100 && activity.loadingEntry; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("c.mp4", activity.currentEntry().title);
        assertFalse(previous.isEnabled());
    }

    @Test
    public void nextAndPreviousStartEachFileWhereItStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resume is set to always, so stored positions are applied with no notice.
        app.getSharedPreferences("hedgehog_settings", 0).edit().putString("player_resume", "yes").apply();
        java.util.List<Object> entries = new java.util.ArrayList<>();
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            File file = new File(app.getFilesDir(), name);
            new FileOutputStream(file).close();
            entries.add(new unnamed.MediaEntry(Uri.fromFile(file).toString(), name, false));
        }
        Intent intent = IntentFactory.createPlayerIntent(app, Uri.parse(((unnamed.MediaEntry) entries.get(0)).location), "a.mp4", false);
        unnamed.PlaylistTokenStore.stashPlaylist(intent, new unnamed.PlayerQueue(entries, 0));
        MediaPlayerActivity activity = open(intent).get();
        // a.mp4 plays for 3700 ms of clock time at normal speed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3700));
        // Next starts b from its start; previous goes back to a where it stopped.
        String[] steps = {"b.mp4", "a.mp4"};
        // b was never played, so it starts at 0; a was left at 3700.
        long[] expected = {0, 3700};
        int[] buttons = {R.id.player_next, R.id.player_previous};
        for (int i = 0; i < 2; i++) {
            activity.chrome.root.findViewById(buttons[i]).performClick();
            for (int t = 0; t < 100 && !steps[i].equals(activity.currentEntry().title); t++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(steps[i], activity.currentEntry().title);
            assertEquals(expected[i], activity.player.getCurrentPosition(), 100);
        }
    }

    @Test
    public void aSecondPlayPlaysTheFileItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri[] uris = new Uri[2];
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getFilesDir(), "clip" + i + ".mp4");
            new FileOutputStream(file).close();
            uris[i] = Uri.fromFile(file);
        }
        ActivityController<MediaPlayerActivity> controller = open(IntentFactory.createPlayerIntent(app, uris[0], "First", false));
        // The screen lives on (as in picture-in-picture) when Play names another file.
        controller.newIntent(IntentFactory.createPlayerIntent(app, uris[1], "Second", false));
        // Waits for both a player and the new title, since the player may be null while the second
        // file loads.
        for (int i = 0; i < 100 && (controller.get().player == null || !"Second".equals(controller.get().currentEntry().title)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(uris[1].toString(), ((PlayerImpl) controller.get().player).getCurrentMediaItem().id);
        // endsWith allows text before the title in the title view.
        assertTrue(controller.get().chrome.titleView.getText().toString().endsWith("Second"));
    }

    @Test
    public void spreadingTwoFingersZoomsThePictureAboutThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_zoom_point", true).apply();
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        MediaPlayerActivity activity = open(IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Clip", false)).get();
        // Two fingers on a line through a point left of the centre move apart from it.
        float w = activity.frame.getWidth();
        float fx = w * 0.4f;
        float y = activity.frame.getHeight() / 2f;
        // Half-gaps from fx: the first finger lands at fx − 0.05w, then both fingers sit at fx ∓
        // 0.05w, fx ∓ 0.3w and fx ∓ 0.38w, so the gap goes 0.1w, 0.6w, 0.76w.
        float[] spread = {0, w * 0.05f, w * 0.3f, w * 0.38f};
        long t = android.os.SystemClock.uptimeMillis();
        // The second action is POINTER_DOWN with pointer index 1 packed into its upper bits; the
        // first event carries one pointer, the rest two.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 4; i++) {
            int count = i == 0 ? 1 : 2;
            MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                ids[p] = new MotionEvent.PointerProperties();
                ids[p].id = p;
                at[p] = new MotionEvent.PointerCoords();
                at[p].x = i == 0 ? fx - spread[1] : p == 0 ? fx - spread[i] : fx + spread[i];
                at[p].y = y;
            }
            // Events are 20 ms apart and share one down time; of the remaining arguments, all are
            // zero except the x and y precisions, which are 1.
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            activity.frame.dispatchTouchEvent(event);
            event.recycle();
        }
        // The picture grows as the fingers' spread (0.6 to 0.76 of the width), about the point between them.
        assertEquals(0.76f / 0.6f, activity.playerView.getScaleX(), 0.01f);
        // The fingers sit symmetric about fx, so the pivot is fx across and the vertical centre
        // down.
        assertEquals(fx, activity.playerView.getPivotX(), 1f);
        assertEquals(y, activity.playerView.getPivotY(), 1f);
    }

    /**
     * Sends down, up, down, up at 0, 50, 120 and 170 ms at one point, a given fraction of the
     * frame's width across and halfway down; the gaps are short, so the four events read as a
     * single double tap.
     */
    private static void doubleTap(MediaPlayerActivity activity, float xFraction) {
        float x = activity.frame.getWidth() * xFraction;
        float y = activity.frame.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long[] times = {0, 50, 120, 170};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + times[i], actions[i], x, y, 0);
            activity.frame.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
