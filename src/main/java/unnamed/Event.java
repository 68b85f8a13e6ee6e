package unnamed;

import java.util.List;

/** Media items a controller set, with the item and position to start at (-1 for the default). */
public final class Event {
    public final List items;
    public final int startIndex;
    public final long startPositionMs;

    public Event(List items, int startIndex, long startPositionMs) {
        this.items = items;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
    }
}
