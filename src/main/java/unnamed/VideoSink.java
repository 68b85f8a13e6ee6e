package unnamed;

/**
 * Listener of the session events that a ListenerBroadcaster fans out, each told with the
 * broadcaster's window index and period.
 */
public interface VideoSink {
    /** notifyStop. */
    void notifyPrimary(int windowIndex, Item2 periodId);

    /** notifyStart. */
    void notifySecondary(int windowIndex, Item2 periodId);

    /** notifyProgress, with its value. */
    void render(int windowIndex, Item2 periodId, int value);

    void reportError(int windowIndex, Item2 periodId, Exception error);

    void reportResult(int windowIndex, Item2 periodId, DispatchScope scope);
}
