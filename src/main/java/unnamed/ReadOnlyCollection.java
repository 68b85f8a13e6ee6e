/*
 * Abstract base for read-only collections: a subclass supplies size2 and iterator, and every query
 * here is built on them, while each mutator throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/** Base of the read-only lists: queries by iterating, every mutator refused. */
public abstract class ReadOnlyCollection implements Collection {
    /**
     * The element count. size and isEmpty both come from it, and toArray sizes its array by it, so
     * it must agree with what iterator yields.
     */
    public abstract int size2();

    @Override
    public final int size() {
        return size2();
    }

    @Override
    public boolean isEmpty() {
        return size2() == 0;
    }

    @Override
    public boolean contains(Object o) {
        // Linear scan using PlayerUtils.equalsNullable for each comparison.
        for (Object item : this) if (PlayerUtils.equalsNullable(item, o)) return true;
        return false;
    }

    @Override
    public boolean containsAll(Collection c) {
        // An empty c gives true; otherwise each element of c costs a full scan.
        for (Object item : c) if (!contains(item)) return false;
        return true;
    }

    @Override
    public Object[] toArray() {
        Object[] out = new Object[size2()];
        int i = 0;
        for (Object item : this) out[i++] = item;
        return out;
    }

    @Override
    public Object[] toArray(Object[] a) {
        Object[] all = toArray();
        // A too-short a is replaced by a new array of its component type; for example, a String[0]
        // with 3 elements yields a new String[3].
        if (a.length < all.length) a = (Object[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), all.length);
        System.arraycopy(all, 0, a, 0, all.length);
        // When a is longer, the slot after the last element is nulled, as the Collection contract
        // asks.
        if (a.length > all.length) a[all.length] = null;
        return a;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            Object item = it.next();
            // An element that is this collection prints as a marker instead of recursing into its
            // own toString.
            sb.append(item == this ? "(this Collection)" : String.valueOf(item));
            if (it.hasNext()) sb.append(", ");
        }
        return sb.append(']').toString();
    }

    @Override
    public final boolean add(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll(Collection c) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll(Collection c) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
