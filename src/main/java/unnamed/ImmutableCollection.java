/*
 * Subclasses supply contains, iterator, size and isPartialView. A subclass may also expose a
 * backing array through internalArray and its two bounds, which lets toArray copy in one step
 * instead of iterating. asList and spliterator are built on top of these methods.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * Read-only collection base: every mutator throws UnsupportedOperationException, and toArray fills
 * through the iterator.
 */
public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public abstract boolean contains(Object object);

    public abstract boolean isPartialView();

    @Override
    public abstract ReadOnlyIterator iterator();

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] out) {
        Object[] array;
        // A null out array fails here with a NullPointerException before any work is done.
        out.getClass();
        int size = size();
        if (out.length < size) {
            // A subclass exposing a backing array is copied in one step from internalArrayStart()
            // up to internalArrayEnd(), typed like out.
            Object[] internal = internalArray();
            if (internal != null) {
                return Arrays.copyOfRange(
                        internal, internalArrayStart(), internalArrayEnd(),
                        out.getClass());
            }
            // The zero-length copy keeps out's runtime component type, so the grown array has the
            // caller's element type; e.g. a String[2] asked to hold 5 elements yields a String[5].
            Object[] empty = (out.length != 0) ? Arrays.copyOf(out, 0) : out;
            array = Arrays.copyOf(empty, size);
        } else {
            array = out;
            // When out has spare room, the slot right after the last element is set to null; e.g.
            // size 3 into an array of length 5 nulls index 3 and leaves index 4 untouched.
            if (out.length > size) {
                array[size] = null;
            }
        }
        // This relies on the iterator giving exactly size() elements starting at slot 0.
        copyIntoArray(0, array);
        return array;
    }

    @Override
    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Subclasses returning non-null here must also override internalArrayStart and
     * internalArrayEnd.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public ImageLoader asList() {
        // An empty collection returns the shared empty list and copies no array.
        if (isEmpty()) {
            return ArrayBackedList.EMPTY;
        }
        // Because the passed array has length 0, toArray returns a new array holding all elements
        // whenever the collection is non-empty.
        Object[] array = toArray(EMPTY_ARRAY);
        return ImageLoader.ofArray(array.length, array);
    }

    /**
     * index is the first slot to fill; the return value is the slot after the last element
     * written, so a caller can continue filling from there.
     */
    public int copyIntoArray(int index, Object[] array) {
        ReadOnlyIterator iterator = iterator();
        while (iterator.hasNext()) {
            array[index] = iterator.next();
            index++;
        }
        return index;
    }

    // ORDERED | NONNULL | IMMUTABLE
    @Override
    public final Spliterator spliterator() {
        // 1296 is 0x10 + 0x100 + 0x400; Spliterators.spliterator over a collection also adds SIZED
        // and SUBSIZED.
        return Spliterators.spliterator(this, 1296);
    }
}
