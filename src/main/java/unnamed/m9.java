package unnamed;

/** Listener of a renderer's events, called on its own handler. */
public interface m9 {
    /** The renderer was enabled; counters are the ones it will count into. */
    void onEnabled(ut counters);
}
