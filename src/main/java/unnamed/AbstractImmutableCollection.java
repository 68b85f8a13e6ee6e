/*
 * Builds immutable sets from arrays with an open-addressed lookup table, rejecting nulls and
 * dropping repeats while a second array keeps the order. copyOf and the varargs of both feed
 * construct. copyOf returns an existing set when it can. asList caches its list view, and equals
 * and hashCode follow the Set rule of summed element hashes.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * Immutable set that refuses nulls and keeps its first-seen order.
 */
public abstract class AbstractImmutableCollection extends ImmutableCollection implements Set {
    /**
     * Filled lazily by asList; being transient, it is rebuilt on first use after deserialization.
     */
    public transient ImageLoader asListCache;

    /** An immutable set is returned as is, unless it is a view into something larger. */
    public static AbstractImmutableCollection copyOf(Collection collection) {
        // A SortedSet is always copied, even when it is one of these sets.
        if (collection instanceof AbstractImmutableCollection && !(collection instanceof SortedSet)) {
            AbstractImmutableCollection set = (AbstractImmutableCollection) collection;
            if (!set.isPartialView()) {
                return set;
            }
        }
        Object[] array = collection.toArray();
        return construct(array.length, array);
    }

    public static AbstractImmutableCollection of(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object... others) {
        // The six fixed arguments and then the varargs go into one array in order, so with repeats
        // the first position is kept.
        Object[] elements = new Object[6 + others.length];
        elements[0] = e1;
        elements[1] = e2;
        elements[2] = e3;
        elements[3] = e4;
        elements[4] = e5;
        elements[5] = e6;
        System.arraycopy(others, 0, elements, 6, others.length);
        return construct(elements.length, elements);
    }

    /**
     * Builds a set of the first n elements, dropping repeats. The lookup table is a power of two at
     * least twice the element count, so it always keeps empty slots.
     */
    public static AbstractImmutableCollection construct(int n, Object... elements) {
        // Sizes 0 and 1 need no lookup table.
        if (n == 0) {
            return ImmutableObjectSet.EMPTY;
        }
        if (n == 1) {
            return new SingleElementSet(elements[0]);
        }
        // For n = 5, highestOneBit(4) is 4 and shifting by 2 gives 16 slots; for n = 8,
        // highestOneBit(7) is 4, also 16.
        int tableSize = Integer.highestOneBit(n - 1) << 2;
        Object[] table = new Object[tableSize];
        int mask = tableSize - 1;
        int hashCode = 0;
        int unique = 0;
        Object[] kept = new Object[n];
        for (int i = 0; i < n; i++) {
            Object element = elements[i];
            if (element == null) {
                throw new NullPointerException("at index " + i);
            }
            int hash = element.hashCode();
            // Linear probing starts at the slot from MediaUtils3.hashObject and steps one slot at
            // a time, wrapping with mask; the spare slots ensure the probe ends at an empty one.
            for (int j = MediaUtils3.hashObject(element); ; j++) {
                int index = j & mask;
                Object value = table[index];
                if (value == null) {
                    table[index] = element;
                    kept[unique++] = element;
                    // Only kept elements are added, so hashCode is the sum of the distinct element
                    // hashes, the same as hashCode below.
                    hashCode += hash;
                    break;
                }
                if (value.equals(element)) {
                    break;
                }
            }
        }
        // All inputs were equal, e.g. a, a gives unique 1 and a single-element set.
        if (unique == 1) {
            return new SingleElementSet(kept[0]);
        }
        // kept can be longer than unique; its trailing slots stay null.
        return new ImmutableObjectSet(hashCode, mask, unique, kept, table);
    }

    @Override
    public ImageLoader asList() {
        // Not synchronized: two threads may each build a list, and the later write replaces the
        // earlier one.
        ImageLoader list = this.asListCache;
        if (list == null) {
            list = asImmutableList();
            this.asListCache = list;
        }
        return list;
    }

    public ImageLoader asImmutableList() {
        return super.asList();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // A quick reject: equal sets have equal summed hashes, so differing hashes prove
        // inequality.
        if (object instanceof AbstractImmutableCollection && hashCode() != object.hashCode()) {
            return false;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set other = (Set) object;
        try {
            return size() == other.size() && containsAll(other);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sums the element hashes as the Set contract requires; int overflow simply wraps.
        for (Object element : this) {
            hash += element.hashCode();
        }
        return hash;
    }
}
