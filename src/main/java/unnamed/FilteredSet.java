/*
 * Presents a live, predicate-filtered view of a backing Set without copying it. Every query
 * consults the backing set at call time, so size, isEmpty and toArray each cost a full or partial
 * scan and reflect later changes to it. Writes go straight through to the backing set. Adds first
 * pass the predicate result to checkArgumentFlag, while removals, retainAll and clear touch only
 * elements the predicate accepts and leave the rest of the backing set intact.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredSet extends AbstractCollection implements Set {
    public final Predicate predicate;
    public final Set unfiltered;

    public FilteredSet(Set set, Predicate elementPredicate) {
        this.unfiltered = set;
        this.predicate = elementPredicate;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean add(Object obj) {
        PlayerUtils.checkArgumentFlag(this.predicate.apply(obj));
        return this.unfiltered.add(obj);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean addAll(Collection collection) {
        // Every element is passed through the check before addAll runs on the backing set.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            PlayerUtils.checkArgumentFlag(this.predicate.apply(it.next()));
        }
        return this.unfiltered.addAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final void clear() {
        Iterable iterable = this.unfiltered;
        boolean randomAccess = iterable instanceof RandomAccess;
        Predicate elementPredicate = this.predicate;
        // A backing set that is not also a random-access list is cleared by removing each accepted
        // element through its iterator; rejected ones stay.
        if (!randomAccess || !(iterable instanceof List)) {
            Iterator it = iterable.iterator();
            ((Object) elementPredicate).getClass();
            while (it.hasNext()) {
                if (elementPredicate.apply(it.next())) {
                    it.remove();
                }
            }
            return;
        }
        List list = (List) iterable;
        ((Object) elementPredicate).getClass();
        // The list branch compacts in place: readIndex marks where the next kept element goes
        // while writeIndex scans. For [a, B, c] with only B accepted, a stays at 0, c is copied to
        // 1, and the tail from index 2 is cleared, leaving [a, c].
        int readIndex = 0;
        for (int writeIndex = 0; writeIndex < list.size(); writeIndex++) {
            Object element = list.get(writeIndex);
            if (!elementPredicate.apply(element)) {
                if (writeIndex > readIndex) {
                    try {
                        list.set(readIndex, element);
                    } catch (UnsupportedOperationException | IllegalArgumentException ex) {
                        // If the list refuses set, removal is handed to
                        // NumberParser.fallbackRemove with the positions reached so far, and the
                        // tail clear below is skipped.
                        NumberParser.fallbackRemove(list, elementPredicate, readIndex, writeIndex);
                        return;
                    }
                }
                readIndex++;
            }
        }
        list.subList(readIndex, list.size()).clear();
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object obj) {
        Collection collection = this.unfiltered;
        collection.getClass();
        boolean found = false;
        // A backing set that throws ClassCastException or NullPointerException for this object is
        // treated as not containing it; the predicate runs only for objects the backing set holds.
        try {
            found = collection.contains(obj);
        } catch (ClassCastException | NullPointerException e) {
        }
        return found && this.predicate.apply(obj);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean containsAll(Collection collection) {
        // An empty argument returns true.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object, java.util.Collection, java.util.Set
    public final boolean equals(Object obj) {
        return CommonUtils.equals(this, obj);
    }

    @Override // java.lang.Object, java.util.Collection, java.util.Set
    public final int hashCode() {
        return CommonUtils.hashCode(this);
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set, java.util.AbstractCollection
    public final boolean isEmpty() {
        // Scans only until the first accepted element. Index -1 means none was found, so an empty
        // backing set, or one with no accepted elements, reports empty.
        Iterator it = this.unfiltered.iterator();
        Predicate elementPredicate = this.predicate;
        PlayerUtils.requireNotNullRaw(elementPredicate, "predicate");
        boolean empty = false;
        boolean matched = false;
        int index = 0;
        while (true) {
            if (it.hasNext()) {
                if (elementPredicate.apply(it.next())) {
                    break;
                }
                index++;
            } else {
                index = -1;
                break;
            }
        }
        if (index != -1) {
            matched = true;
        }
        if (!matched) {
            empty = true;
        }
        return empty;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        Predicate elementPredicate = this.predicate;
        elementPredicate.getClass();
        return new FilteredIterator(it, elementPredicate);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean remove(Object obj) {
        // An element the predicate rejects is reported absent, so it is never removed from the
        // backing set through this view.
        return contains(obj) && this.unfiltered.remove(obj);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean removeAll(Collection collection) {
        Iterator it = this.unfiltered.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Object element = it.next();
            if (this.predicate.apply(element) && collection.contains(element)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean retainAll(Collection collection) {
        Iterator it = this.unfiltered.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Object element = it.next();
            // Only accepted elements are candidates. With backing {1, 2, 3}, a predicate accepting
            // odd numbers and retainAll([1]), only 3 is removed and 2 remains.
            if (this.predicate.apply(element) && !collection.contains(element)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override // java.util.Collection, java.util.Set
    public final int size() {
        // Counted by a full scan on every call, never cached.
        int count = 0;
        Iterator it = this.unfiltered.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (this.predicate.apply(element)) {
                count++;
            }
        }
        return count;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final Object[] toArray() {
        // Copies through the filtered iterator, so only accepted elements appear, in backing
        // iteration order.
        Iterator it = iterator();
        ArrayList models = new ArrayList();
        while (it.hasNext()) {
            models.add(it.next());
        }
        return models.toArray();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final Object[] toArray(Object[] arrayDest) {
        Iterator it = iterator();
        ArrayList output = new ArrayList();
        while (it.hasNext()) {
            output.add(it.next());
        }
        return output.toArray(arrayDest);
    }
}
