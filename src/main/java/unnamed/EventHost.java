package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;

/**
 * The session's side toward compat controllers; its work runs on the session's thread.
 */
public final class EventHost {
    public final ControllerHost host;

    /** Tells the platform session of a new player, which plays on this device. */
    public final PlaybackListener callback = new PlaybackListener() {
        @Override
        public void onPlayerChanged(int seq, PlaybackController player) {
            host.compatSession.session.setPlaybackToLocal(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
        }
    };

    public EventHost(ControllerHost host) {
        this.host = host;
    }

    public final void post(Runnable runnable) {
        Util.postOrRun(host.handler, runnable);
    }

    /** Runs a compat controller's task on the session's thread, if the player offers the command. */
    public final void sendEvent(int command, Runnable task, BrowserUserInfo controller, boolean interaction) {
        if (host.player.player.hasCommand(command)) {
            post(task);
        }
    }

    /** Stops the compat side: the platform session goes inactive and is released. */
    public final void shutdown() {
        host.compatSession.session.setActive(false);
        host.compatSession.session.release();
    }
}
