/*
 * Lazily filters another iterator. hasNext pulls elements until one passes the predicate and holds
 * it in pending, and next hands that element out and clears it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the elements of another iterator that the predicate accepts.
 */
public final class FilteredIterator extends ReadOnlyIterator {
    public final Iterator unfiltered;
    public final Predicate predicate;
    public Object pending;
    public boolean ready;

    public FilteredIterator(Iterator unfiltered, Predicate predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
    }

    public FilteredIterator(FilteredSequence sequence) {
        // An element passes when the sequence's transformer returns a Boolean equal to sendWhen;
        // with sendWhen false, for example, elements mapped to FALSE are kept.
        this(sequence.source.iterator(), element -> (Boolean) sequence.predicate.transform(element) == sequence.sendWhen);
    }

    @Override
    public final boolean hasNext() {
        while (!this.ready && this.unfiltered.hasNext()) {
            Object element = this.unfiltered.next();
            if (this.predicate.apply(element)) {
                this.pending = element;
                this.ready = true;
            }
        }
        return this.ready;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element = this.pending;
        // Clearing pending drops the reference to the handed-out element, and setting ready to
        // false makes the next hasNext pull again.
        this.pending = null;
        this.ready = false;
        return element;
    }
}
