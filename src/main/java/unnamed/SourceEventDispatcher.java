package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event listeners of a media source, each a HandlerHolder of the listener and the handler that
 * it hears on, for one window and period of it. Dispatchers made for other periods share the list.
 */
public final class SourceEventDispatcher {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final Item2 mediaPeriodId;

    public SourceEventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, Item2 mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
