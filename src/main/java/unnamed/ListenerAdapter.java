package unnamed;

/**
 * Listens to a hosted session's player for the notification manager: every change of the player
 * updates the session's notification.
 */
public final class ListenerAdapter implements OnScrubListener {
    public final MediaSessionImpl target;
    public final MediaSessionHolder holder;
    public final ControllerRecord key;

    public ListenerAdapter(MediaSessionImpl target, MediaSessionHolder holder, ControllerRecord key) {
        this.target = target;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final void onPlayerEvent(int state) {
        target.update(key, false);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        target.update(key, false);
    }
}
