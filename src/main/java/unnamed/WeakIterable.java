/*
 * Each iterator() call creates a new WeakCursor and records it as a weak key, so a cursor stays
 * listed only while something else still references it. equals returns true for any two
 * WeakIterable instances, hashCode is always 0, and toString always returns "[]". Each of these
 * methods also registers a fresh cursor as a side effect.
 */
package unnamed;

import java.util.Iterator;
import java.util.WeakHashMap;

public class WeakIterable implements Iterable {

    /**
     * Keys are held weakly, and the Boolean.FALSE values carry no information.
     */
    public final WeakHashMap iterators = new WeakHashMap<>();

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WeakIterable)) {
            return false;
        }
        WeakIterable that = (WeakIterable)other;
        this.iterator();
        that.iterator();
        return true;
    }

    public final int hashCode() {
        this.iterator();
        return 0;
    }

    @Override
    public final Iterator iterator() {
        WeakCursor iterator = new WeakCursor();
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        this.iterator();
        return builder.append("]").toString();
    }
}
