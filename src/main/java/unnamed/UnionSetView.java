/*
 * Copies neither set, so later changes to either show in each call; size rescans set2 every time,
 * one set1 lookup per element, and the iterator filters set2 lazily.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/** Live view of the union of two sets: set1's elements, then those of set2 that set1 lacks. */
public final class UnionSetView extends AbstractSet {
    public final Set set1;
    public final Set set2;

    public UnionSetView(Set set1, Set set2) {
        this.set1 = set1;
        this.set2 = set2;
    }

    @Override
    public int size() {
        // With set1 {a, b} and set2 {b, c}, size is 2 plus 1 for c: 3.
        int size = this.set1.size();
        for (Object element : this.set2) {
            if (!this.set1.contains(element)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean isEmpty() {
        return this.set1.isEmpty() && this.set2.isEmpty();
    }

    @Override
    public boolean contains(Object element) {
        return this.set1.contains(element) || this.set2.contains(element);
    }

    @Override
    public Iterator iterator() {
        Iterator first = this.set1.iterator();
        Iterator second = this.set2.iterator();
        // remove is not overridden, so the Iterator default throws UnsupportedOperationException.
        return new Iterator() {
            Object next;
            // ready means next holds an element not yet returned, so repeated hasNext calls do not
            // skip any; next clears it.
            boolean ready;

            @Override
            public boolean hasNext() {
                if (!ready && first.hasNext()) {
                    next = first.next();
                    ready = true;
                }
                // Skips set2 elements already in set1, which the first phase gave out, until a new
                // one turns up or set2 ends.
                while (!ready && second.hasNext()) {
                    Object element = second.next();
                    if (!set1.contains(element)) {
                        next = element;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }
}
