package unnamed;

import android.os.Handler;

import java.util.HashMap;

/**
 * A source made of child sources: it prepares, enables, checks and releases them along with itself
 * and hears each child's timelines through onChildSourceInfoRefreshed.
 */
public abstract class SubscriberBase extends MediaSourceBase {
    /** Each child by its id, with the listener that this source prepared it with. */
    public final HashMap children = new HashMap();
    /** A handler on the thread that prepared this source. */
    public Handler pendingState;

    public abstract void onChildSourceInfoRefreshed(Object childId, MediaSourceBase mediaSource, Timeline timeline);

    public Item2 mapMediaPeriodId(Object childId, Item2 mediaPeriodId) {
        return mediaPeriodId;
    }

    public long mapTimeOffset(long mediaTimeMs, Object childId) {
        return mediaTimeMs;
    }

    public int mapWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    /** Prepares a child under an id not in use; it stays disabled while this source is. */
    public final void subscribeTo(Object childId, MediaSourceBase source) {
        PlayerUtils.checkArgumentFlag(!children.containsKey(childId));
        MediaSourceListener listener = (child, timeline) -> onChildSourceInfoRefreshed(childId, child, timeline);
        children.put(childId, new Child(source, listener));
        source.prepare(listener, playerInfo, transferListener);
        if (listeners.isEmpty()) {
            source.removeListener(listener);
        }
    }

    @Override
    public void prepareSource() {
        for (Object child : children.values()) {
            ((Child) child).source.prepareSource();
        }
    }

    @Override
    public void onFirstListenerAdded() {
        for (Object value : children.values()) {
            Child child = (Child) value;
            child.source.addListener(child.listener);
        }
    }

    @Override
    public void onLastListenerRemoved() {
        for (Object value : children.values()) {
            Child child = (Child) value;
            child.source.removeListener(child.listener);
        }
    }

    @Override
    public void releaseSourceInternal() {
        for (Object value : children.values()) {
            Child child = (Child) value;
            child.source.releaseSource(child.listener);
        }
        children.clear();
    }

    static final class Child {
        final MediaSourceBase source;
        final MediaSourceListener listener;

        Child(MediaSourceBase source, MediaSourceListener listener) {
            this.source = source;
            this.listener = listener;
        }
    }
}
