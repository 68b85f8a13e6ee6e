/*
 * Iterator that yields exactly one element, which may be null, and then reports exhaustion.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleElementIterator extends ReadOnlyIterator {
    public boolean consumed;
    public final Object element;

    public SingleElementIterator(Object obj) {
        this.element = obj;
    }

    public final boolean hasNext() {
        return !this.consumed;
    }

    public final Object next() {
        // A second call throws, as the Iterator contract requires once hasNext is false.
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.element;
    }
}
