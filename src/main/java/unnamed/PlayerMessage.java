/*
 * A message posted once to the player's internal handler, which tracks whether it was sent and
 * processed. send checks it is unsent and marks it sent. It then posts itself as message 14 when
 * the player is not released and its playback thread is alive; otherwise it logs a warning and
 * wakes waiters. markProcessed requires an earlier send, sets processed and wakes any thread
 * waiting on this object.
 */
package unnamed;

import android.os.Looper;

/**
 * Message that is handed to the player's internal handler for delivery.
 */
public final class PlayerMessage {

    public final Timeline clock;
    public final int windowIndex;
    public final MessageSender target;
    public final ListenerCallback handler;
    public boolean sent;
    public int type;
    public Object payload;
    public long positionMs;
    public boolean positionSet;
    public Looper looper;
    public boolean processed;

    public PlayerMessage(
            MessageSender target,
            ListenerCallback defaultPlaybackSpeedProvider,
            Timeline timeline,
            int i,
            Looper deliveryLooper) {
        this.target = target;
        handler = defaultPlaybackSpeedProvider;
        clock = timeline;
        looper = deliveryLooper;
        windowIndex = i;
        // positionMs starts at the sentinel -9223372036854775807 (Long.MIN_VALUE + 1), and send
        // checks against that value.
        positionMs = -9223372036854775807L;
        // Starting true makes the check in send pass while positionMs still holds the sentinel.
        positionSet = true;
    }

    public void send() {
        // A second send throws, because sent is already true.
        PlayerUtils.checkStateFlag(!sent);
        if (positionMs == -9223372036854775807L) {
            PlayerUtils.checkArgumentFlag(positionSet);
        }
        sent = true;
        PlaybackInternal exoPlayerImpl = (PlaybackInternal) target;
        if (!exoPlayerImpl.released && exoPlayerImpl.playbackLooper.getThread().isAlive()) {
            exoPlayerImpl.handler.obtainMessage(14, this).sendToTarget();
        } else {
            MediaUtils3.logWarning("ExoPlayerImplInternal", "Ignoring messages sent after release.");
            // Waking waiters here stops a thread waiting on a message that will never be delivered
            // from blocking forever. The boolean argument is not read.
            notifyWaiters(false);
        }
    }

    public synchronized void markProcessed() {
        PlayerUtils.checkStateFlag(sent);
        processed = true;
        notifyWaiters(false);
    }

    public synchronized void notifyWaiters(boolean z) {
        // notifyAll needs the monitor, which the synchronized modifier provides.
        notifyAll();
    }
}
