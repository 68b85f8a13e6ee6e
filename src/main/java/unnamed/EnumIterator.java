/*
 * Starts at the given index and moves one step on each next; hasNext reads size2 on every call,
 * and remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a read-only list by index. */
public class EnumIterator implements Iterator {
    public final ReadOnlyList list;
    public int index;

    public EnumIterator(ReadOnlyList list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public final boolean hasNext() {
        return index < list.size2();
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        // The post-increment reads first and then advances, so an iterator started at 0 returns
        // element 0 first.
        return list.get(index++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
