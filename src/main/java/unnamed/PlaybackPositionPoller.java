/*
 * Each updateProgress call reads the player's timeline, position and duration. While the item has
 * not reached its duration, the call cancels message 3 on the messenger and, if playing,
 * reschedules it for the expected end. Once a playing item is at or past its duration, the call
 * opens a pending window of intervalMs milliseconds. If the same period uid, period index and
 * window index are still current after that window, it calls stop with a PollMessage.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PlaybackPositionPoller {
    public final PlayerComponents holder;
    public final int intervalMs;
    public Object lastItem;
    public int lastIndex;
    public int lastWindow;
    public boolean pending;
    public long pendingSinceMs;

    public PlaybackPositionPoller(PlayerComponents playerComponents, int i) {
        this.holder = playerComponents;
        this.intervalMs = i;
    }

    public final void updateProgress() {
        PlayerComponents playerComponents = this.holder;
        Period period = playerComponents.queue;
        MessageDispatcher messenger = playerComponents.messenger;
        PlayerImpl playerImpl = playerComponents.host;
        Timeline currentTimeline = playerImpl.getCurrentTimeline();
        Object uidOfPeriod = currentTimeline.isEmpty() ? null : currentTimeline.getUidOfPeriod(playerImpl.getCurrentPeriodIndex());
        int currentPeriodIndex = playerImpl.getCurrentPeriodIndex();
        int currentWindowIndex = playerImpl.getCurrentWindowIndex();
        long currentPosition = playerImpl.getCurrentPosition();
        long duration;
        // With a period uid but period index -1, the position is made relative to that period by
        // subtracting its offset in the window, and the period's own duration is used.
        if (uidOfPeriod != null && currentPeriodIndex == -1) {
            currentTimeline.getPeriodByUid(uidOfPeriod, period);
            currentPosition -= Util.usToMs(period.positionInWindowUs);
            duration = Util.usToMs(period.durationUs);
        } else if (currentPeriodIndex != -1) {
            duration = playerImpl.getDuration();
        } else {
            // When neither branch yields a duration, this constant makes the check below skip
            // scheduling and clear pending.
            duration = -9223372036854775807L;
        }
        boolean isPlaying = playerImpl.isPlaying();
        int i = this.intervalMs;
        if (!isPlaying || duration == -9223372036854775807L || currentPosition < duration) {
            messenger.removeMessages(3);
            if (isPlaying && duration != -9223372036854775807L) {
                // Remaining time is divided by playback speed and rounded up. For example, 1000 ms
                // left at speed 1.5 gives a 667 ms delay.
                int i2 = (int) Math.ceil((duration - currentPosition) / playerImpl.getPlaybackParameters().speed);
                messenger.handler.sendEmptyMessageDelayed(3, i2);
            }
            this.pending = false;
            return;
        }
        this.holder.resources.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A repeat call for the same uid, period index and window stops the player only after
        // intervalMs have passed since pending began. Any change of item restarts the wait below.
        if (this.pending && Objects.equals(uidOfPeriod, this.lastItem) && currentPeriodIndex == this.lastIndex && currentWindowIndex == this.lastWindow) {
            if (elapsedRealtime - this.pendingSinceMs >= i) {
                ServiceHandle serviceHandle = this.holder.settings;
                PollMessage pollMessage = new PollMessage(3, i);
                serviceHandle.player.stop(new MessageWrapper(2, pollMessage, 1003));
                return;
            }
            return;
        }
        this.pending = true;
        this.pendingSinceMs = elapsedRealtime;
        this.lastItem = uidOfPeriod;
        this.lastIndex = currentPeriodIndex;
        this.lastWindow = currentWindowIndex;
        messenger.removeMessages(3);
        messenger.handler.sendEmptyMessageDelayed(3, i);
    }
}
