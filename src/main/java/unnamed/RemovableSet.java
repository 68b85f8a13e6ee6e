/*
 * Set base whose bulk removal chooses which side to iterate, based on the argument's type and
 * size.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class RemovableSet<E> extends AbstractSet<E> {
    public boolean removeAll(Collection collection) {
        boolean z;
        // getClass() throws NullPointerException for a null argument before any work is done.
        collection.getClass();
        // A Bag argument is reduced to its distinct elements, so each one is removed once whatever
        // its count.
        if (collection instanceof Bag) {
            collection = ((IndexedBag) (Bag) collection).elementSet();
        }
        // When the argument is not a Set or is no larger than this set, it is iterated with one
        // remove per element; otherwise this set is walked and matching members are removed. For
        // example, removing a 1000-element set from a 10-element set does 10 lookups.
        if (!(collection instanceof Set) || collection.size() <= size()) {
            z = false;
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                z |= remove(it.next());
            }
        } else {
            z = false;
            Iterator it2 = iterator();
            while (it2.hasNext()) {
                if (collection.contains(it2.next())) {
                    it2.remove();
                    z = true;
                }
            }
        }
        return z;
    }

    public boolean retainAll(Collection collection) {
        collection.getClass();
        return super.retainAll(collection);
    }
}
