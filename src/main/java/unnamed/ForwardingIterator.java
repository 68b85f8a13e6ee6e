/*
 * Wraps another iterator and forwards hasNext and next, leaving remove to Iterator's default,
 * which throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

/** Passes a list's iterator on without its remove. */
public final class ForwardingIterator implements Iterator {
    public final Iterator delegate;

    public ForwardingIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
