/*
 * Answers each player callback it receives (playback state, is-playing and playlist changes) by
 * running the same checks on its owner's components, without reading the callbacks' arguments.
 */
package unnamed;

import java.util.List;

/** Runs the stuck-player checks again on every change of the player. */
public final class PlayerComponentsListener implements OnScrubListener {
    public final PlayerComponents owner;

    public PlayerComponentsListener(PlayerComponents owner) {
        this.owner = owner;
    }

    /**
     * The order is fixed: controller, router, monitor, then observer.
     */
    private void check() {
        owner.controller.checkProgress();
        owner.router.checkPosition();
        owner.monitor.updateProgress();
        owner.observer.tick();
    }

    @Override
    public void onPlayerEvent(int state) {
        check();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        check();
    }

    @Override
    public void onEntriesChanged(List entries) {
        check();
    }
}
