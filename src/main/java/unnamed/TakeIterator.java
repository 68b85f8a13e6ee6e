/*
 * Wraps the source's own iterator and decrements left on each next, so hasNext turns false once
 * count items are taken or the source runs out.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates at most count items of a TakeSequence's source. */
public final class TakeIterator implements Iterator {
    public int left;
    public final Iterator iterator;

    public TakeIterator(TakeSequence sequence) {
        this.left = sequence.count;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next() {
        // With left at zero, next throws even when the source still has items; a count of 0 throws
        // on the first call.
        if (left == 0) throw new NoSuchElementException();
        left--;
        return iterator.next();
    }
}
