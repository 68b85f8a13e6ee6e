/*
 * Presents a sorted view of a sorted set that holds only the elements passing a predicate. Range
 * views (headSet, subSet, tailSet) wrap the matching range of the underlying set with the same
 * predicate, so they stay filtered. first scans forward, and last narrows from the top, until an
 * element passes. The underlying set must be a SortedSet, or the casts fail.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Set set, Predicate predicate) {
        super(set, predicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        // Ordering is exactly the underlying set's, because filtering never reorders elements.
        return ((SortedSet) this.unfiltered).comparator();
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).headSet(obj), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).subSet(obj, obj2), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).tailSet(obj), this.predicate);
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // A linear scan in ascending order; with no matching element, including an empty set, it
        // throws NoSuchElementException.
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        Predicate predicate = this.predicate;
        predicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.SortedSet
    public final Object last() {
        SortedSet sortedSet = (SortedSet) this.unfiltered;
        while (true) {
            // Steps down from the top, each time replacing the set with the part strictly below
            // the rejected element. With {1, 2, 3} and an even-only predicate, 3 fails, the set
            // becomes {1, 2}, and 2 is returned. If nothing matches, last() on the emptied view
            // throws NoSuchElementException, which ends the loop.
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }
}
