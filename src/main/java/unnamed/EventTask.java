package unnamed;

/** A compat controller's play/pause press: the session's player plays or pauses. Callers pass 0. */
public final class EventTask implements Runnable {
    public final EventHost events;
    public final int kind;

    public EventTask(EventHost events, int kind) {
        this.events = events;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ComponentHost player = events.host.player.player;
        if (player.getPlayWhenReady()) {
            player.pause();
        } else {
            player.play();
        }
    }
}
