/*
 * Walks a MapStorage by index over its key and value arrays, yielding keys, entry views or values
 * depending on kind. next and remove fail fast if the storage's modCount differs from the count
 * this iterator expects. remove deletes the key last returned, raises the expected count to match
 * its own change, and steps nextIndex back by one.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the keys (kind 0), entries (kind 1) or values (other kinds) of a {@link MapStorage}.
 */
public final class MapIterator implements Iterator {
    public int nextIndex;
    public int lastReturnedIndex;
    public final MapStorage map;
    public final MapStorage mapSnapshot;
    public int expectedModCount;
    public final int kind;

    public MapIterator(MapStorage map, int kind) {
        this.kind = kind;
        this.map = map;
        mapSnapshot = map;
        expectedModCount = map.modCount;
        // -1 means exhausted, so on an empty map hasNext is false from the start.
        nextIndex = map.isEmpty() ? -1 : 0;
        lastReturnedIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        return nextIndex >= 0;
    }

    @Override
    public final Object next() {
        if (mapSnapshot.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastReturnedIndex = nextIndex;
        Object result = switch (kind) {
            case 0 -> map.keys()[nextIndex];
            case 1 -> new MapEntryView(map, nextIndex);
            default -> map.values()[nextIndex];
        };
        nextIndex = nextIndex + 1;
        // Reaching size sets nextIndex to -1 rather than leaving it at size, and hasNext relies on
        // this.
        if (nextIndex >= mapSnapshot.size) {
            nextIndex = -1;
        }

        return result;
    }

    @Override
    public final void remove() {
        if (mapSnapshot.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        // remove is allowed once per next call; a lastReturnedIndex of -1 means next was never
        // called or remove already used it.
        PlayerUtils.checkStateMessage("no calls to next() since the last call to remove()", lastReturnedIndex >= 0);
        // account for the modification made by the removal below
        expectedModCount += 32;
        int index = lastReturnedIndex;
        mapSnapshot.remove(mapSnapshot.keys()[index]);
        // For example, after next returned index 2, nextIndex goes from 3 back to 2.
        nextIndex = nextIndex - 1;
        lastReturnedIndex = -1;
    }
}
