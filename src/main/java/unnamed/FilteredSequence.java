/*
 * A lazy filtered view of another sequence: each iterator call starts a new pass over a fresh
 * iterator of source, so nothing is tested until iteration.
 */
package unnamed;

import java.util.Iterator;

/** The items of source for which predicate answers sendWhen. */
public final class FilteredSequence implements Sequence {
    public final Sequence source;
    public final boolean sendWhen;
    public final Transformer predicate;

    public FilteredSequence(Sequence source, boolean sendWhen, Transformer predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new FilteredIterator(this);
    }
}
