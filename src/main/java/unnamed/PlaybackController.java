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

    public final boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public final rg1 getAvailableCommands() {
        long flags = 0;
        for (int command = 0; command < 64; command++) {
            if (player.hasCommand(command)) {
                flags |= 1L << command;
            }
        }
        return new rg1(flags);
    }
}
