package unnamed;

/** A task run for one connected controller; it also holds the listener of video size events. */
public abstract class ListenerOwner {
    public Listener listener;

    public abstract void consume(ClientSession session);

    public interface Listener {
        void onEvent(VideoSize videoSize);
    }
}
