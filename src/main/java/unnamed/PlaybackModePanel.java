package unnamed;

/** The choice of when a new download runs: now, later or to watch; a click selects one. */
public final class PlaybackModePanel {
    public PlaybackMode selected;

    public void selectMode(PlaybackMode mode) {
        selected = mode;
    }
}
