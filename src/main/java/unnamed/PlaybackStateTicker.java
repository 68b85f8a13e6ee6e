/*
 * Watches for playback that should be running but is held back by a suppression reason, and stops
 * the player if the same reason persists for intervalMs. Each tick either cancels the pending
 * message 4, re-arms it when the reason first appears or changes, or stops the player with a
 * MessageWrapper carrying 1003 once the interval has elapsed.
 */
package unnamed;

import android.os.SystemClock;

public final class PlaybackStateTicker {
    public final PlayerComponents owner;
    public final int intervalMs;
    public int lastState;
    public long lastTimeMs;
    public boolean scheduled;

    public PlaybackStateTicker(PlayerComponents ctx, int intervalMs) {
        this.owner = ctx;
        this.intervalMs = intervalMs;
    }

    public final void tick() {
        PlayerComponents ctx = this.owner;
        MessageDispatcher dispatcher = ctx.messenger;
        PlayerImpl player = ctx.host;
        int state = player.getPlaybackSuppressionReason();
        boolean active = player.getPlayWhenReady() && player.getPlaybackState() != 1 && player.getPlaybackState() != 4;
        // A player not set to play, playback states 1 and 4, or suppression reasons 0 and 1 all
        // clear the watch.
        if (!active || state == 0 || state == 1) {
            if (this.scheduled) {
                dispatcher.removeMessages(4);
            }
            this.scheduled = false;
            return;
        }

        HandlerFactory res = ctx.resources;
        res.getClass();
        long now = SystemClock.elapsedRealtime();
        boolean alreadyScheduled = this.scheduled;
        int interval = this.intervalMs;
        // Example: with interval 1000, reason 3 first seen at 5000 schedules message 4 for 6000; a
        // tick at 6000 still seeing reason 3 stops the player.
        if (!alreadyScheduled || this.lastState != state) {
            this.scheduled = true;
            this.lastTimeMs = now;
            this.lastState = state;
            dispatcher.removeMessages(4);
            dispatcher.handler.sendEmptyMessageDelayed(4, interval);
        } else if (now - this.lastTimeMs >= interval) {
            // Same state has persisted for the whole interval
            ServiceHandle settings = ctx.settings;
            PollMessage timeout = new PollMessage(4, interval);
            settings.player.stop(new MessageWrapper(2, timeout, 1003));
        }
    }
}
