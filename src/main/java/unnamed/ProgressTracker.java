/*
 * Detects playback stuck in state 2 with playWhenReady set. checkProgress compares the current
 * item uid, the two indices and two derived positions with the last snapshot. Any change stores a
 * new snapshot and reschedules message 1 after intervalMs. If nothing has changed for intervalMs,
 * it stops the player with an error payload. Leaving the watched state cancels the pending message
 * and clears tracking.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class ProgressTracker {
    public final PlayerComponents session;
    public final int intervalMs;
    public long lastPosition;
    public long lastBufferedPosition;
    public Object lastItem;
    public boolean tracking;
    public int lastItemIndex;
    public int lastWindowIndex;
    public long lastUpdateTime;

    public ProgressTracker(PlayerComponents session, int intervalMs) {
        this.session = session;
        this.intervalMs = intervalMs;
    }

    public final void checkProgress() {
        PlayerComponents session = this.session;
        MessageDispatcher messenger = session.messenger;
        PlayerImpl player = session.host;
        // State 2 is buffering in Media3 numbering. Any other state, or a failed condition, falls
        // through to the reset at the end.
        if (player.getPlaybackState() == 2 && player.getPlayWhenReady() && player.getCurrentAdGroupIndex() == 0) {
            Timeline timeline = player.getCurrentTimeline();
            Object itemUid;
            if (timeline.isEmpty()) {
                itemUid = null;
            } else {
                itemUid = timeline.getUidOfPeriod(player.getCurrentPeriodIndex());
            }
            int itemIndex = player.getCurrentWindowIndex();
            int windowIndex = player.getRepeatMode();
            long position = player.getCurrentPosition();
            // For example, position 5000, in-window position 3000 and duration 10000 give elapsed
            // 2000 and bufferedPosition 8000; both are clamped at 0.
            long elapsed = Math.max(0L, position - player.getCurrentPositionInWindowMs());
            long bufferedPosition = Math.max(0L, player.getDuration() - elapsed);
            // When itemIndex is -1 and a period exists, position is reduced by that period's
            // offset in its window, converted from microseconds to milliseconds.
            if (itemUid != null && itemIndex == -1) {
                long windowOffset = Util.usToMs(timeline.getPeriodByUid(itemUid, session.queue).positionInWindowUs);
                position -= windowOffset;
            }
            HandlerFactory resources = session.resources;
            resources.getClass();
            long now = SystemClock.elapsedRealtime();
            // All six values must match the stored snapshot, and a first call after a reset never
            // matches because tracking is false.
            if (this.tracking && Objects.equals(itemUid, this.lastItem) && itemIndex == this.lastItemIndex && windowIndex == this.lastWindowIndex
                    && position == this.lastPosition && bufferedPosition == this.lastBufferedPosition) {
                // Nothing changed for a whole interval: report the stall
                if (now - this.lastUpdateTime >= this.intervalMs) {
                    ServiceHandle settings = session.settings;
                    PollMessage payload = new PollMessage(1, this.intervalMs);
                    settings.player.stop(new MessageWrapper(2, payload, 1003));
                }
                // An unchanged snapshot keeps its old timestamp and nothing is rescheduled, so
                // each later check after the interval reports the stall again.
                return;
            }
            this.tracking = true;
            this.lastUpdateTime = now;
            this.lastItem = itemUid;
            this.lastItemIndex = itemIndex;
            this.lastWindowIndex = windowIndex;
            this.lastPosition = position;
            this.lastBufferedPosition = bufferedPosition;
            // Removing first keeps at most one pending message 1 in the queue.
            messenger.removeMessages(1);
            messenger.handler.sendEmptyMessageDelayed(1, this.intervalMs);
            return;
        }
        if (this.tracking) {
            // Pending messages are cleared only if a snapshot was active.
            messenger.removeMessages(1);
        }
        this.tracking = false;
    }
}
