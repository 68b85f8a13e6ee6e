/*
 * Bidirectional iterator over a ReadOnlyList. index, kept by EnumIterator, is the cursor between
 * previousIndex and nextIndex, and set and add always throw.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/** Walks a read-only list both ways; index starts at the given position. */
public final class ReadOnlyListIterator extends EnumIterator implements ListIterator {
    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        super(list, index);
        // index may equal size, placing the cursor after the last element; for example, size 3
        // allows 0 to 3.
        if (index < 0 || index > list.size2()) throw new IndexOutOfBoundsException("index: " + index + ", size: " + list.size2());
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) throw new NoSuchElementException();
        // Decrements before reading, so from index 3 this returns element 2 and leaves index at 2.
        return list.get(--index);
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
