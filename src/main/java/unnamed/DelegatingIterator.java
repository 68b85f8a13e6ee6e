package unnamed;

import java.util.Iterator;

/**
 * Iterator that passes each element of another iterator through map. Removal goes to the
 * backing iterator.
 */
public abstract class DelegatingIterator implements Iterator {
    public final Iterator iterator;

    public DelegatingIterator(Iterator iterator) {
        iterator.getClass();
        this.iterator = iterator;
    }

    public abstract Object map(Object value);

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return map(this.iterator.next());
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }
}
