package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Cursor over the entries of a WeakIterable. That map keeps no entries, so a cursor starts at its
 * end.
 */
public final class WeakCursor implements Iterator {
    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }
}
