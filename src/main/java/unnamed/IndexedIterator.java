/*
 * Walks an ArrayMap's keys or values, or a CompactSet's array, by position, reading the element at
 * index and then advancing. remove deletes the last element returned from the container, steps
 * index back and lowers size. size is captured at construction, so changes to the container made
 * other than through this iterator are not seen.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator {
    public int index;
    public boolean canRemove;
    public int size;
    // 0: map keys, 1: map values, 2: set elements
    public int kind;
    public Object source;

    public IndexedIterator(int size) {
        this.size = size;
    }

    public IndexedIterator(CompactSet compactSet) {
        this(compactSet.size);
        this.kind = 2;
        this.source = compactSet;
    }

    public IndexedIterator(ArrayMap arrayMap, int kind) {
        this(arrayMap.size);
        this.kind = kind;
        this.source = arrayMap;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.index;
        Object element = this.kind != 0 ? this.kind != 1 ? ((CompactSet) this.source).array[i] : ((ArrayMap) this.source).valueAt(i) : ((ArrayMap) this.source).keyAt(i);
        this.index++;
        this.canRemove = true;
        return element;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // After next returns the element at 2, index is 3. remove deletes position 2, sets index
        // to 2 and drops size, say from 5 to 4.
        int i = this.index - 1;
        this.index = i;
        if (this.kind != 0) {
            if (this.kind != 1) {
                ((CompactSet) this.source).removeAt(i);
            } else {
                ((ArrayMap) this.source).removeAt(i);
            }
        } else {
            ((ArrayMap) this.source).removeAt(i);
        }
        this.size--;
        // Cleared so that a second remove without a new next throws instead of deleting another
        // element.
        this.canRemove = false;
    }
}
