/*
 * Limits a Sequence to its first count elements and iterates through a TakeIterator built on this
 * object; a negative count is rejected at construction.
 */
package unnamed;

import java.util.Iterator;

public final class TakeSequence implements Sequence, DropTakeSequence {

    public final int count;
    public final Sequence source;

    public TakeSequence(Sequence sequence, int i) {
        this.source = sequence;
        this.count = i;
        if (i >= 0) {
            return;
        }
        // e.g. a count of -1 throws with the message "count must be non-negative, but was -1."
        throw new IllegalArgumentException(("count must be non-negative, but was " + i + ".").toString());
    }

    @Override
    public final Sequence take(int i) {
        // Taking at least as many elements as already allowed changes nothing, so the same object
        // is returned; e.g. with count 5, take(7) returns this, while take(3) builds a new limit
        // of 3 over the original source rather than nesting one limit in another.
        if (i >= this.count) {
            return this;
        }
        return new TakeSequence(this.source, i);
    }

    @Override
    public final Iterator iterator() {
        return new TakeIterator(this);
    }
}
