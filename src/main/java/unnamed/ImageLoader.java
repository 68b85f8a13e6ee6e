/*
 * Immutable, random-access list whose static factories reject nulls and build an ArrayBackedList
 * over an array without copying it. Lookup, iteration, subList, equality and hashing all work
 * through size and get, so a subclass supplies the storage, while the index-based mutators here
 * and the others in ImmutableCollection throw.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Immutable list that refuses nulls. Its static methods build the array-backed form.
 */
public abstract class ImageLoader extends ImmutableCollection implements List, RandomAccess {

    public static ImageLoader create() {
        return ArrayBackedList.EMPTY;
    }

    public static ImageLoader of(Object element) {
        // A null element fails here with a NullPointerException naming index 0.
        return ofArray(1, new Object[] {requireElement(element, 0)});
    }

    /** An immutable list is returned as is, unless it is a view into a larger one. */
    public static ImageLoader copyOf(Collection collection) {
        if (collection instanceof ImmutableCollection) {
            ImageLoader list = ((ImmutableCollection) collection).asList();
            // A partial view is copied into a fresh array holding just its own elements, so the
            // result does not depend on the larger list.
            if (!list.isPartialView()) {
                return list;
            }
            Object[] array = list.toArray();
            return ofArray(array.length, array);
        }
        Object[] array = collection.toArray();
        // Every other collection is checked element by element; e.g. [a, null] throws with "at
        // index 1".
        for (int i = 0; i < array.length; i++) {
            requireElement(array[i], i);
        }
        return ofArray(array.length, array);
    }

    public static ArrayBackedList sortedCopyOf(Comparator comparator, Collection elements) {
        Object[] array = elements.toArray();
        // Nulls are rejected before sorting, so the comparator never receives one.
        for (int i = 0; i < array.length; i++) {
            requireElement(array[i], i);
        }
        Arrays.sort(array, comparator);
        return ofArray(array.length, array);
    }

    public static ParamsBuilder builder() {
        return new ParamsBuilder(4);
    }

    /** Wraps the first length slots of array without copying it. */
    public static ArrayBackedList ofArray(int length, Object[] array) {
        // The array is kept as given, so callers must not change it after handing it over; length
        // 0 always yields the shared EMPTY.
        return length == 0 ? ArrayBackedList.EMPTY : new ArrayBackedList(array, length);
    }

    private static Object requireElement(Object element, int index) {
        if (element == null) {
            throw new NullPointerException("at index " + index);
        }
        return element;
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public int indexOf(Object object) {
        // The factories never store null, so a null query returns -1 without scanning.
        if (object != null) {
            for (int i = 0, n = size(); i < n; i++) {
                if (object.equals(get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object != null) {
            for (int i = size() - 1; i >= 0; i--) {
                if (object.equals(get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        return listIterator(0);
    }

    @Override
    public final IndexedListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final IndexedListIterator listIterator(int index) {
        return new IndexedListIterator(size(), index) {
            @Override
            public Object get(int i) {
                return ImageLoader.this.get(i);
            }
        };
    }

    @Override
    public ImageLoader subList(int fromIndex, int toIndex) {
        if (fromIndex < 0 || toIndex > size() || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("fromIndex " + fromIndex + ", toIndex " + toIndex + ", size " + size());
        }
        // Unlike List.subList this copies the range: subList(1, 3) of [a, b, c, d] is a separate
        // two-element list [b, c], not a view.
        Object[] array = new Object[toIndex - fromIndex];
        for (int i = 0; i < array.length; i++) {
            array[i] = get(fromIndex + i);
        }
        return ofArray(array.length, array);
    }

    @Override
    public int copyIntoArray(int offset, Object[] destination) {
        // Writes the elements from offset onward and returns the next free slot: offset 2 with 3
        // elements fills slots 2 to 4 and returns 5, so destination must have room.
        int size = size();
        for (int i = 0; i < size; i++) {
            destination[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public final ImageLoader asList() {
        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any List holding equal elements in the same order is equal, whatever its class; sizes
        // are compared first, so a length mismatch costs no element comparisons.
        if (!(object instanceof List)) {
            return false;
        }
        List other = (List) object;
        int size = size();
        if (size != other.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!get(i).equals(other.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows the List.hashCode formula so it agrees with other lists: for [x] the hash is 31
        // + x.hashCode().
        int hash = 1;
        for (int i = 0, n = size(); i < n; i++) {
            hash = 31 * hash + get(i).hashCode();
        }
        return hash;
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }
}
