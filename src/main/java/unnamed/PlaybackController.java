package unnamed;

/**
 * The session's view of its player: every call goes to the wrapped player.
 */
public final class PlaybackController {
    public final ComponentHost player;

    public PlaybackController(ComponentHost player) {
        this.player = player;
    }

    public final void addListener(OnScrubListener listener) {
        player.addListener(listener);
    }

    public final void removeListener(OnScrubListener listener) {
        player.removeListener(listener);
    }
}
