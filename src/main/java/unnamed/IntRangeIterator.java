/*
 * Walks an arithmetic progression of ints from start toward end by step, stopping after it returns
 * the value equal to end. next returns boxed values and nextInt primitives; removal is
 * unsupported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.last = end;
        boolean hasElements = false;
        // A positive step needs start <= end; any other step needs start >= end. E.g. (5, 1, -2)
        // has elements and (1, 5, -1) has none.
        if (step > 0 ? start <= end : start >= end) hasElements = true;
        this.hasMore = hasElements;
        // When empty, next holds end, so a call to nextInt finds value == last with hasMore false
        // and throws.
        this.next = hasElements ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final int nextInt() {
        int value = this.next;
        // The last value is returned once and clears hasMore. Trace (1, 5, 2): returns 1, 3, 5,
        // then hasNext is false.
        if (value == this.last) {
            if (!this.hasMore) throw new NoSuchElementException();
            this.hasMore = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
