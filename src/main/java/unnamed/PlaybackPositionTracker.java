package unnamed;

import android.os.SystemClock;

import java.util.Objects;

/**
 * Watches the playback position and reports an error when it stays unchanged
 * for longer than the given delay.
 */
public final class PlaybackPositionTracker {

    public final PlayerComponents owner;
    public final int delayMs;

    public boolean pending;
    public Object lastItem;
    public int lastWindowIndex;
    public int lastPeriodIndex;
    public long lastPositionMs;
    public long lastCheckTime;


    public PlaybackPositionTracker(PlayerComponents owner, int delayMs) {
        this.owner = owner;
        this.delayMs = delayMs;
    }

    public final void checkPosition() {
        MessageDispatcher dispatcher = owner.messenger;
        PlayerImpl player = owner.host;
        // When isPlaying() is false, any pending message 2 is removed and tracking restarts on the next
        // check.
        if (!player.isPlaying()) {
            if (pending) {
                dispatcher.removeMessages(2);
            }
            pending = false;
            return;
        }
        Timeline timeline = player.getCurrentTimeline();
        Object uid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(player.getCurrentPeriodIndex());
        int window = player.getCurrentAdGroupIndex();
        int period = player.getCurrentAdIndexInAdGroup();
        long position = player.getCurrentPosition();

        // When window is -1, the value from the period found by uid is subtracted from the
        // position.
        if (uid != null && window == -1) {
            position -= Util.usToMs(timeline.getPeriodByUid(uid, owner.queue).positionInWindowUs);
        }

        owner.resources.getClass();
        long now = SystemClock.elapsedRealtime();

        // A first check or any change in uid, window, period or position restarts the timer and
        // reschedules message 2 after delayMs.
        if (!pending
                || !Objects.equals(uid, lastItem)
                || window != lastWindowIndex
                || period != lastPeriodIndex
                || position != lastPositionMs) {

            pending = true;
            lastCheckTime = now;
            lastItem = uid;
            lastWindowIndex = window;
            lastPeriodIndex = period;
            lastPositionMs = position;

            dispatcher.removeMessages(2);
            dispatcher.handler.sendEmptyMessageDelayed(2, delayMs);

        } else if (now - lastCheckTime >= delayMs) {
            // Position has not moved for the whole delay: report it as an error
            ServiceHandle handle = owner.settings;
            PollMessage message = new PollMessage(2, delayMs);
            handle.player.stop(new MessageWrapper(2, message, 1003));
        }
    }
}
