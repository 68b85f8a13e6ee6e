package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Type 0 expects a TaskRunner2 whose payload is a List; any other type expects a Sequence.
 */
public final class WrappingIterable implements Iterable
{
    public final int type;
    public final Object source;

    @Override
    public final Iterator iterator() {
        int type = this.type;
        if (type == 0) {
            // A wrong source type fails with ClassCastException here, not at construction.
            return new ForwardingIterator(((List)((TaskRunner2) this.source).payload).iterator());
        } else {
            return new MatchIterator((Sequence) this.source);
        }
    }

    public WrappingIterable(Object source, int type) {

        this.type = type;
        this.source = source;
    }
}
