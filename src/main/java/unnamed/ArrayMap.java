/*
 * Implements a map with no hash table. Lookups binary-search a sorted array of key hashes, then
 * scan the run of equal hashes for an equal key. The two arrays stay in step: the key and value of
 * entry i sit at 2i and 2i+1 of array, and size counts the used entries. put and removeAt shift
 * both arrays to keep hashes in order, and the entry set iterates these same arrays.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * Map kept in two compact arrays: the key hashes in ascending order, and each key followed by its
 * value at twice its index.
 */
public class ArrayMap extends AbstractMap {
    /**
     * Holds the ascending hash of each entry's key; only the first size slots count, and the rest
     * are spare capacity.
     */
    public int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;

    /** The index of key, or ~insertion point when absent. */
    public final int indexOfKey(Object key) {
        // A null key is stored and searched with hash 0, so it works as a key like any other.
        int hash = key == null ? 0 : key.hashCode();
        int index = Arrays.binarySearch(this.hashes, 0, this.size, hash);
        // A miss already carries Arrays.binarySearch's ~insertion point; a hit whose key differs
        // means a hash collision.
        if (index < 0 || Objects.equals(key, this.array[2 * index])) {
            return index;
        }
        // Keys with equal hashes sit side by side: the run after the hit, then the run before.
        int end = index + 1;
        for (; end < this.size && this.hashes[end] == hash; end++) {
            if (Objects.equals(key, this.array[2 * end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (Objects.equals(key, this.array[2 * i])) {
                return i;
            }
        }
        // Returning ~end makes put insert a new key at the end of its hash run, after every
        // colliding key.
        return ~end;
    }

    public final int indexOfValue(Object value) {
        // Scans linearly, since values are not sorted, and returns the first match.
        for (int i = 0; i < this.size; i++) {
            if (Objects.equals(value, this.array[2 * i + 1])) {
                return i;
            }
        }
        return -1;
    }

    public final Object keyAt(int index) {
        return this.array[2 * index];
    }

    public final Object valueAt(int index) {
        return this.array[2 * index + 1];
    }

    @Override
    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? this.array[2 * index + 1] : null;
    }

    @Override
    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public final boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    public final Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = this.array[2 * index + 1];
            this.array[2 * index + 1] = value;
            return old;
        }
        index = ~index;
        int size = this.size;
        if (size == this.hashes.length) {
            // Capacity grows in steps: a map of 0 to 3 entries grows to 4, one of 4 to 7 grows to
            // 8, and larger ones grow by half, so a full map of 8 grows to 12.
            int capacity = size < 4 ? 4 : size < 8 ? 8 : size + (size >> 1);
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.array = Arrays.copyOf(this.array, 2 * capacity);
        }
        // Shifts the entries at and after index one slot right in both arrays before writing the
        // new one, which keeps hashes sorted.
        System.arraycopy(this.hashes, index, this.hashes, index + 1, size - index);
        System.arraycopy(this.array, 2 * index, this.array, 2 * index + 2, 2 * (size - index));
        this.hashes[index] = key == null ? 0 : key.hashCode();
        this.array[2 * index] = key;
        this.array[2 * index + 1] = value;
        this.size = size + 1;
        return null;
    }

    @Override
    public final Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public final Object removeAt(int index) {
        Object old = this.array[2 * index + 1];
        int last = this.size - 1;
        // Closes the gap by shifting later entries left, then clears the freed last pair so the
        // map keeps no reference to the removed objects.
        System.arraycopy(this.hashes, index + 1, this.hashes, index, last - index);
        System.arraycopy(this.array, 2 * index + 2, this.array, 2 * index, 2 * (last - index));
        this.array[2 * last] = null;
        this.array[2 * last + 1] = null;
        this.size = last;
        return old;
    }

    @Override
    public final void clear() {
        // Replaces the arrays instead of nulling their slots, so capacity drops to zero and the
        // next put grows it to 4.
        this.hashes = new int[0];
        this.array = new Object[0];
        this.size = 0;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Collection values() {
        return new BackedCollection(this);
    }

    @Override
    public final Set entrySet() {
        return new AbstractSet() {
            @Override
            public int size() {
                return ArrayMap.this.size;
            }

            @Override
            public Iterator iterator() {
                return new Iterator() {
                    int index;
                    int last = -1;

                    @Override
                    public boolean hasNext() {
                        return this.index < ArrayMap.this.size;
                    }

                    @Override
                    public Object next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        // last remembers the entry just returned, so remove knows which one to
                        // delete.
                        this.last = this.index++;
                        return new SimpleImmutableEntry(keyAt(this.last), valueAt(this.last));
                    }

                    @Override
                    public void remove() {
                        // remove is allowed once per call to next.
                        if (this.last < 0) {
                            throw new IllegalStateException();
                        }
                        removeAt(this.last);
                        // Removing shifts later entries left, so index steps back to last;
                        // otherwise the entry that moved into that slot would be skipped.
                        this.index = this.last;
                        this.last = -1;
                    }
                };
            }
        };
    }
}
