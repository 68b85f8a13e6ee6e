/*
 * Read-only ListIterator over a delegate list iterator. Each element returned by previous is
 * mapped through a function taken from the source list: kind 0 uses TransformedList.mapper, and
 * any other kind uses WrappedList.owner. hasPrevious and the index queries answer straight from
 * the delegate, while add and set always throw.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends DelegatingIterator implements ListIterator {

    public final int kind;
    public final AbstractList source;

    public MappingListIterator(AbstractList owner, ListIterator delegate, int kind) {
        super(delegate);
        this.kind = kind;
        this.source = owner;
    }

    @Override
    public final Object map(Object value) {
        // The kind value decides the cast. A source whose class does not match its kind throws
        // ClassCastException when the first element is mapped.
        switch (this.kind) {
            case 0: {
                return ((TransformedList)this.source).mapper.apply(value);
            }
            default: {
                return ((WrappedList)this.source).owner.apply(value);
            }
        }
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator)this.iterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator)this.iterator).nextIndex();
    }

    @Override
    public final Object previous() {
        // The delegate moves backwards first, and only the returned element is mapped; the index
        // methods still report the delegate's unmapped positions.
        Object value = ((ListIterator)this.iterator).previous();
        return this.map(value);
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator)this.iterator).previousIndex();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
