package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/** A sequence over one iterator, so it can be iterated only once. */
public final class OnceSequence implements Sequence {
    private final AtomicReference<Iterator> iterator;

    public OnceSequence(Iterator iterator) {
        this.iterator = new AtomicReference<>(iterator);
    }

    @Override
    public Iterator iterator() {
        Iterator it = iterator.getAndSet(null);
        if (it == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return it;
    }
}
