package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator with no elements; remove fails since nothing was returned. */
public enum EmptyIterator implements Iterator {
    INSTANCE;

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new IllegalStateException();
    }
}
