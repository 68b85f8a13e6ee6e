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
}
