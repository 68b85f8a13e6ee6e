/*
 * Builds playback event times from the player's current state and passes each registered
 * statistics listener to a caller-supplied action; createEventTime stamps an event, and sendEvent
 * runs the action once per listener.
 */
package unnamed;

import android.os.SystemClock;
import java.util.concurrent.CopyOnWriteArraySet;

/** Hands the player's events to its statistics listeners, with when and where in playback each happened. */
public final class AnalyticsCollector {
    public final PlayerImpl player;
    public final PeriodTracker periodTracker = new PeriodTracker();
    /**
     * A copy-on-write set, so a listener added or removed while sendEvent is iterating does not
     * break the loop; that pass sees the set as it was when the loop began.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public AnalyticsCollector(PlayerImpl player) {
        this.player = player;
    }

    /**
     * Fills both the event-side and current-side fields with the same timeline, index, period and
     * position, all read at one moment.
     */
    public PlaybackPositionInfo createEventTime(Item2 period) {
        long positionMs = player.getCurrentPosition();
        return new PlaybackPositionInfo(SystemClock.elapsedRealtime(), player.timelineState, player.currentIndex, period,
                positionMs, player.timelineState, player.currentIndex, period, positionMs, 0);
    }

    public void sendEvent(PlaybackPositionInfo eventTime, int event, ActionSink action) {
        for (Object listener : listeners) {
            action.accept(listener);
        }
    }
}
