/*
 * Adapts one of two sources to a single Iterator: kind 0 walks an Enumeration read-only, while
 * kind 1 walks an Iterator of map entries, wrapping each entry whose value is a Wrappable in a
 * WrappedEntry and passing removals through to it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public final class WrappedIterator implements Iterator {
    public final int kind;
    public Object delegate;

    /**
     * Leaves delegate unset; it must be assigned an Iterator of Map.Entry before the first call,
     * or the casts below fail.
     */
    public WrappedIterator() {
        this.kind = 1;
    }

    public WrappedIterator(Enumeration delegate) {
        this.kind = 0;
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return ((Enumeration) this.delegate).hasMoreElements();
            default:
                return ((Iterator) this.delegate).hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                return ((Enumeration) this.delegate).nextElement();
            default:
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) ((Iterator) this.delegate).next();
                return entry.getValue() instanceof Wrappable ? new WrappedEntry(entry) : entry;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                // An Enumeration has no way to remove elements, so this kind stays read-only.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ((Iterator) this.delegate).remove();
                return;
        }
    }

}
