/*
 * Has the player's handler process message 2 when scheduling is enabled, a listener is expected,
 * or offload is enabled; otherwise it does nothing.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackReleaser {
    public final PlayerImpl player;

    public PlaybackReleaser(PlayerImpl player) {
        this.player = player;
    }

    public final void refreshStatus() {
        PlayerImpl player = this.player;
        if (!player.schedulingEnabled) {
            if (player.hasListener) {
                // Fails fast when the listener is missing.
                Objects.requireNonNull(player.listener);
            } else if (!player.offloadEnabled) {
                return;
            }
        }
        // Reached when scheduling is on, when the listener flag is set and the listener is
        // non-null, or when offload is on.
        player.handler.sendEmptyMessage(2);
    }
}
