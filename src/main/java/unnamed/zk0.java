package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * Read-only collection base: every mutator throws UnsupportedOperationException, and toArray fills
 * through the iterator from h_2.
 */
public abstract class zk0 extends AbstractCollection implements Serializable {
    public static final Object[] h = new Object[0];

    @Override
    public abstract boolean contains(Object object);

    public abstract boolean g();

    public abstract ua2 h_2();

    @Override
    public final Object[] toArray() {
        return toArray(h);
    }

    @Override
    public final Object[] toArray(Object[] out) {
        Object[] array;
        // Fails with NullPointerException on a null array before any work is done.
        out.getClass();
        int size = size();
        if (out.length < size) {
            // A subclass exposing a backing array is copied in one step from f() up to e(), typed
            // like out.
            Object[] internal = d();
            if (internal != null) {
                return Arrays.copyOfRange(
                        internal, f(), e(),
                        out.getClass());
            }
            // Shrinking to length 0 keeps the runtime component type of out, so the grown copy
            // matches it.
            Object[] empty = (out.length != 0) ? Arrays.copyOf(out, 0) : out;
            array = Arrays.copyOf(empty, size);
        } else {
            array = out;
            if (out.length > size) {
                // As the Collection contract requires, the slot after the last element becomes
                // null when out has spare room.
                array[size] = null;
            }
        }
        // The iterator must yield exactly size() elements, or the array is overrun or left short.
        c(0, array);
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
     * Subclasses returning non-null here must also override f and e.
     */
    public Object[] d() {
        return null;
    }

    public int f() {
        throw new UnsupportedOperationException();
    }

    public int e() {
        throw new UnsupportedOperationException();
    }

    public fl0 b() {
        // An empty collection returns ep1.l and copies no array.
        if (isEmpty()) {
            return ep1.l;
        }
        Object[] array = toArray(h);
        return fl0.i(array.length, array);
    }

    public int c(int index, Object[] array) {
        Iterator iterator = h_2();
        while (iterator.hasNext()) {
            array[index] = iterator.next();
            index++;
        }
        return index;
    }

    @Override
    public Iterator iterator() {
        return h_2();
    }

    // ORDERED | NONNULL | IMMUTABLE
    @Override
    public final Spliterator spliterator() {
        return Spliterators.spliterator(this, 1296);
    }
}
