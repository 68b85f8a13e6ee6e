/*
 * Wraps an iterable so each element comes paired with its zero-based position.
 */
package unnamed;

import java.util.Iterator;

/** Iterates source, pairing each element with its position as an IndexedValue. */
public final class IndexedIterable implements Iterable {
    public final Iterable source;

    public IndexedIterable(Iterable source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        Iterator delegate = source.iterator();
        return new Iterator() {
            int index;

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public Object next() {
                // Numbering restarts at 0 for each iterator call: the first next() gives index 0,
                // the second 1, and so on.
                return new IndexedValue(index++, delegate.next());
            }
        };
    }
}
