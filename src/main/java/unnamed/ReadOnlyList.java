/*
 * Base for immutable lists: the indexed add, addAll, remove and set all throw
 * UnsupportedOperationException, while equality, hashing and searching are built on iterator() and
 * size(). listIterator and iterator return iterator objects starting at a given position, and
 * subList returns a ListSlice over an index range of this list.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList
        extends ReadOnlyCollection implements List {
    @Override
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int n) {
        return new ReadOnlyListIterator(this, n);
    }

    public ReadOnlyList() {
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean bl;
        if (obj == this) {
            bl = true;
        } else if (!(obj instanceof List)) {
            bl = false;
        } else {
            Collection collection = (Collection) obj;
            // Lists of different sizes are unequal; otherwise elements are compared pairwise with
            // null-aware equality, returning true once this iterator is exhausted and false at the
            // first mismatch.
            if (this.size() == collection.size()) {
                Iterator iterator = collection.iterator();
                Iterator iterator2 = this.iterator();
                do {
                    if (!iterator2.hasNext()) {
                        return true;
                    }
                } while (PlayerUtils.equalsNullable(iterator2.next(), iterator.next()));
            }
            bl = false;
        }
        return bl;
    }

    @Override
    public final int hashCode() {
        // Follows the List hash rule, h = 31*h + element hash with null as 0; for [null, 5] this
        // gives (31*1+0)*31+5 = 966.
        int n2 = 1;
        Iterator iterator2 = this.iterator();
        while (iterator2.hasNext()) {
            Object t = iterator2.next();
            n2 = n2 * 31 + (t != null
                    ? t.hashCode()
                    : 0);
        }
        return n2;
    }

    @Override
    public int indexOf(Object object) {
        int n2 = 0;
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            Object t = iterator.next();
            if (PlayerUtils.equalsNullable(t, object)) {
                return n2;
            }
            n2++;
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        // Starts at position 0; indexOf and hashCode walk this iterator.
        return new EnumIterator(this, 0);
    }

    @Override
    public int lastIndexOf(Object object) {
        ListIterator listIterator = this.listIterator(this.size());
        while (listIterator.hasPrevious()) {
            Object object2 = listIterator.previous();
            if (PlayerUtils.equalsNullable(object2, object)) {
                // After previous() returns the element at index k, nextIndex() is k, so this
                // yields the last match; for [a, b, a] searching a gives 2.
                return listIterator.nextIndex();
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public List subList(int i, int i2) {
        return new ListSlice(this, i, i2);
    }

    /**
     * The argument is ignored; it builds the same empty base as the no-argument constructor.
     */
    public ReadOnlyList(int unused) {
    }
}
