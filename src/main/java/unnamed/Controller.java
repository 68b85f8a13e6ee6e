package unnamed;

/**
 * Forwards the events of one media source to the player's listener, with the source's window
 * index and period; state is the controller of the whole source list, which holds the listener.
 */
public final class Controller {
    public final Controller state;
    public final VideoSink listener;

    public Controller(Controller state, VideoSink listener) {
        this.state = state;
        this.listener = listener;
    }
}
