/*
 * Presents the values of an ArrayMap as a live Collection. Reads, removals and clear all go
 * straight to the map, so every change made through this view changes the map, and the map's later
 * changes show up here. Values cannot be added, because a value has no key to be stored under.
 * Bulk removal walks the map by index and compensates for entries shifting down as others are
 * removed.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class BackedCollection implements Collection {
    public final ArrayMap map;

    public BackedCollection(ArrayMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object value) {
        // indexOfValue gives a negative position when no entry holds the value, so any negative
        // result means absent.
        return this.map.indexOfValue(value) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(this.map, 1);
    }

    @Override
    public final boolean remove(Object value) {
        ArrayMap base = this.map;
        // Only the first matching position is removed, and removeAt drops the whole key/value
        // entry from the backing map, not just the value.
        int position = base.indexOfValue(value);
        if (position >= 0) {
            base.removeAt(position);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        ArrayMap base = this.map;
        int count = base.size;
        int index = 0;
        boolean changed = false;
        while (index < count) {
            if (collection.contains(base.valueAt(index))) {
                base.removeAt(index);
                // Stepping index back and count down re-checks the slot just vacated. For example,
                // values [a,b,c] with removeAll({a,b}) removes a at 0, re-tests 0 and removes b,
                // keeps c, and returns true.
                index--;
                count--;
                changed = true;
            }
            index++;
        }
        return changed;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        ArrayMap base = this.map;
        int count = base.size;
        int index = 0;
        boolean changed = false;
        while (index < count) {
            if (!collection.contains(base.valueAt(index))) {
                base.removeAt(index);
                // The same step-back as in removeAll, with the test inverted so that only values
                // absent from the argument are dropped.
                index--;
                count--;
                changed = true;
            }
            index++;
        }
        return changed;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final Object[] toArray() {
        ArrayMap base = this.map;
        int count = base.size;
        Object[] values = new Object[count];
        for (int index = 0; index < count; index++) {
            values[index] = base.valueAt(index);
        }
        return values;
    }

    @Override
    public final Object[] toArray(Object[] values) {
        ArrayMap base = this.map;
        int count = base.size;
        // A too-short array is replaced by a new one of the same component type, so the caller's
        // runtime element type is kept.
        if (values.length < count) {
            values = (Object[]) Array.newInstance(values.getClass().getComponentType(), count);
        }
        for (int index = 0; index < count; index++) {
            values[index] = base.valueAt(index);
        }
        // When the array is longer than the size, the slot just past the last value is set to
        // null. For example, a length-5 array and 3 values gives values[3] == null.
        if (values.length > count) {
            values[count] = null;
        }
        return values;
    }
}
