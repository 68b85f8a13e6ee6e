package unnamed;

/** Listener of a renderer's events, called on its own handler. */
public interface RendererEventListener {
    /** The renderer was enabled; counters are the ones it will count into. */
    void onEnabled(DecoderCounters counters);
}
