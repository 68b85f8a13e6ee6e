/*
 * Drives PlayerImpl on the main looper under Robolectric, with lists of ElementValue items or with
 * MediaSourceBase sources. It checks window navigation under each repeat mode, position kept by
 * Robolectric's shadow clock, removing and moving items, the Playlist timeline's period lookup,
 * and how a wrapping SourceSubscriber passes its child's timeline on and releases the child.
 * playerWith sets the items before prepare. setMediaSourcesInternal followed by prepare publishes
 * a source's timeline to the player.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The player stand-in over its playlist timeline: navigation by repeat mode, position and end. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStandInTest {

    /**
     * The id given here is what getCurrentMediaItem().id returns; the other fields stay empty or
     * null.
     */
    private static ElementValue item(String id) {
        return new ElementValue(id, new MediaItem(Uri.parse("http://127.0.0.1/" + id), null, null, null,
                Collections.emptyList(), null, ImageLoader.copyOf(Collections.emptyList()), 0));
    }

    /**
     * Items are named item0 up to item(count-1).
     */
    private static PlayerImpl playerWith(int count) {
        PlayerImpl player = new PlayerImpl(Looper.getMainLooper());
        ElementValue[] items = new ElementValue[count];
        for (int i = 0; i < count; i++) {
            items[i] = item("item" + i);
        }
        player.setMediaItemList(Arrays.asList(items));
        player.prepare();
        return player;
    }

    @Test
    public void nextAndPreviousFollowTheRepeatMode() {
        PlayerImpl player = playerWith(3);
        player.seekToDefaultPosition(2);
        player.seekToNext();
        assertEquals("repeat off stops at the last item", 2, player.getCurrentWindowIndex());
        player.setRepeatMode(2);
        player.seekToNext();
        assertEquals("repeat all wraps to the first", 0, player.getCurrentWindowIndex());
        // Under repeat all, going back from the first window wraps to the last.
        player.seekToPreviousWindow();
        assertEquals(2, player.getCurrentWindowIndex());
        player.setRepeatMode(0);
        // Back in mode 0 on the last window there is no next, but there is a previous.
        assertFalse(player.hasNextWindow());
        assertTrue(player.hasPreviousWindow());
        assertEquals("item2", player.getCurrentMediaItem().id);
    }

    @Test
    public void previousRestartsTheItemPastThreeSeconds() {
        PlayerImpl player = playerWith(2);
        // Arguments are a position in ms, then the window index: 4000 ms into item 1.
        player.seekToIndex(4000, 1);
        // At 4000 ms, past 3 s, previous restarts item 1 at 0.
        player.seekToPrevious();
        assertEquals(1, player.getCurrentWindowIndex());
        assertEquals(0, player.getCurrentPosition());
        player.seekTo(2500);
        // At 2500 ms, under 3 s, previous moves to item 0.
        player.seekToPrevious();
        assertEquals(0, player.getCurrentWindowIndex());
    }

    @Test
    public void positionRunsOnlyWhilePlayingAndSeeksStayAboveZero() {
        PlayerImpl player = playerWith(1);
        player.play();
        assertTrue(player.isPlaying());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // While playing, position grows with the shadow clock.
        assertEquals(1500, player.getCurrentPosition());
        player.pause();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // While paused, advancing the clock leaves the position at 1500.
        assertEquals(1500, player.getCurrentPosition());
        player.setPlaybackSpeed(2f);
        player.play();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // At speed 2, 1000 ms of clock adds 2000 ms: 1500 + 2000 = 3500.
        assertEquals(3500, player.getCurrentPosition());
        player.seekBack();
        player.seekBack();
        // Seeking back is clamped at 0 and never goes negative.
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void removingTheCurrentItemMovesToTheNextAndAnEmptyListEnds() {
        PlayerImpl player = playerWith(3);
        player.seekToIndex(1000, 1);
        // With current item 1 removed, the former item2 slides to index 1 and becomes current.
        player.removeMediaItem(1);
        assertEquals(1, player.getCurrentWindowIndex());
        assertEquals("item2", player.getCurrentMediaItem().id);
        // Moving the current item from 1 to 0 keeps it current at its new index.
        player.moveMediaItem(1, 0);
        assertEquals("the current item keeps playing where it moved", 0, player.getCurrentWindowIndex());
        player.clearMediaItems();
        // An emptied list gives state 4, the same state reached when playback runs past its end.
        assertEquals(4, player.getPlaybackState());
        assertTrue(player.getCurrentTimeline().isEmpty());
    }

    @Test
    public void periodPositionFindsThePeriodHoldingTheWindowPosition() {
        // Two items, each with one period whose uid is u0 or u1.
        Timeline timeline = new PlayerImpl.Playlist(Arrays.asList(item("a"), item("b")), Arrays.asList("u0", "u1"));
        // Window 1 at 7000 maps to period u1 at the same 7000, since the window's only period
        // starts where the window does.
        Pair position = timeline.getPeriodPosition(new Window2(), new Period(), 1, 7000);
        assertEquals("u1", position.first);
        assertEquals(7000L, position.second);
        Timeline placeholder = new AdjustedTimeline(timeline);
        // The wrapper marks its windows as placeholders but keeps the wrapped timeline's
        // navigation, as the next line checks.
        assertTrue(placeholder.getWindow(0, new Window2(), 0).isPlaceholder);
        assertEquals(timeline.getNextIndexInMode(1, 2, false), placeholder.getNextIndexInMode(1, 2, false));
        // Playlists with the same items and uids are equal.
        assertEquals(timeline, new PlayerImpl.Playlist(Arrays.asList(item("a"), item("b")), Arrays.asList("u0", "u1")));
    }

    /** One window and period of a known duration. */
    private static Timeline oneWindow(long durationUs) {
        // One window over one period with uid p; any other uid is not found. Durations are in
        // microseconds.
        return new Timeline() {
            @Override public int getWindowCount() { return 1; }
            @Override public int getPeriodCount() { return 1; }
            @Override public int getIndexOfPeriod(Object uid) { return "p".equals(uid) ? 0 : -1; }
            @Override public Object getUidOfPeriod(int index) { return "p"; }
            @Override public Period getPeriod(int index, Period period, boolean setIds) {
                return period.set("p", "p", 0, durationUs, 0, AdPlaybackInfo.NONE, false);
            }
            @Override public Window2 getWindow(int index, Window2 window, long projectionUs) {
                return window.set("w", item("child"), null, 0, 0, 0, true, false, null, 0, durationUs, 0, 0, 0);
            }
        };
    }

    /** Publishes its timeline when it is prepared and counts its releases. */
    private static final class ChildSource extends MediaSourceBase {
        /**
         * Counts calls to releaseSourceInternal, so the test can see the child released exactly
         * once.
         */
        int releases;

        @Override public PlaybackPeriod createPeriod(Item2 id, BufferAllocator allocator, long positionUs) { return null; }
        @Override public ElementValue getMediaItem() { return item("child"); }
        @Override public void prepareSource() {}
        /**
         * Publishes a 10 s (10,000,000 µs) timeline as soon as it is prepared.
         */
        @Override public void prepareSourceInternal(TransferListener transferListener) { refreshSourceInfo(oneWindow(10_000_000)); }
        @Override public void releasePeriod(PlaybackPeriod period) {}
        @Override public void releaseSourceInternal() { releases++; }
    }

    @Test
    public void theWrappedSourcesTimelineReachesThePlayerAndReleasingTheListReleasesIt() {
        ChildSource child = new ChildSource();
        SourceSubscriber wrapper = new SourceSubscriber(child) {
            // Republishes the child's timeline wrapped with the item "wrapped", so the player sees
            // that item with the child's duration.
            @Override public void onItem(Timeline timeline) { refreshSourceInfo(new WrappedTimeline(timeline, item("wrapped"))); }
            @Override public PlaybackPeriod createPeriod(Item2 id, BufferAllocator allocator, long positionUs) { return null; }
            @Override public void releasePeriod(PlaybackPeriod period) {}
        };
        PlayerImpl player = new PlayerImpl(Looper.getMainLooper());
        player.setMediaSourcesInternal(Collections.singletonList(wrapper), 0, -9223372036854775807L, false);
        player.prepare();
        // Duration in ms: 10,000,000 µs / 1000 = 10,000.
        assertEquals(10_000, player.getDuration());
        assertEquals("wrapped", player.getCurrentMediaItem().id);
        assertEquals(10_000_000L, player.getCurrentTimeline().getPeriod(0, new Period(), false).durationUs);

        // A second caller hears the known timeline at once; the source stays until its last caller leaves.
        Timeline[] heard = new Timeline[1];
        MediaSourceListener other = (source, timeline) -> heard[0] = timeline;
        // The timeline is already known, so the new listener is called at once.
        wrapper.prepare(other, null, null);
        assertTrue(heard[0] instanceof WrappedTimeline);
        player.clearMediaItems();
        // Clearing the player does not release the child while other still holds the wrapper.
        assertEquals(0, child.releases);
        wrapper.releaseSource(other);
        // Releasing the last listener releases the child once and empties children.
        assertEquals(1, child.releases);
        assertTrue(wrapper.children.isEmpty());
    }

    @Test
    public void playingPastAKnownDurationEndsAtIt() {
        PlayerImpl player = new PlayerImpl(Looper.getMainLooper());
        player.setMediaSourcesInternal(Collections.singletonList(new ChildSource()), 0, -9223372036854775807L, false);
        player.prepare();
        player.play();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // 11 s of play stops at the 10,000 ms duration, ends playback and stops playing.
        assertEquals(10_000, player.getCurrentPosition());
        assertEquals(4, player.getPlaybackState());
        assertFalse(player.isPlaying());
    }
}
