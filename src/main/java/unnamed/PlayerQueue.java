package unnamed;

import java.util.List;

/** The files the player steps through, and the one it plays first. */
public final class PlayerQueue {
    public final List items;
    public final int index;
    /** The entry that plays now; it starts at index. */
    public int currentIndex;

    public PlayerQueue(List items, int index) {
        this.items = items;
        this.index = index;
        this.currentIndex = index;
    }

    /**
     * The index of the next (forward) or previous entry that available accepts, skipping the
     * others; null when there is none.
     */
    public Integer resolveIndex(boolean forward, UnaryFunction available) {
        for (int i = currentIndex + (forward ? 1 : -1); i >= 0 && i < items.size(); i += forward ? 1 : -1) {
            if ((Boolean) available.b(items.get(i))) {
                return i;
            }
        }
        return null;
    }
}
