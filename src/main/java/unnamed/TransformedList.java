/*
 * Copies nothing: reads, iteration and removals go to the backing list, and mapper runs again on
 * each element read or removed, so results are never cached.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Live view of a random-access list with each element passed through mapper on every read.
 * Removals go to the backing list.
 */
public final class TransformedList extends AbstractList implements RandomAccess, Serializable {
    public final ValueFunction mapper;
    public final List backing;

    public TransformedList(ValueFunction mapper, List backing) {
        // getClass throws NullPointerException here, so a null list or mapper fails at
        // construction, not at first use.
        backing.getClass();
        mapper.getClass();
        this.mapper = mapper;
        this.backing = backing;
    }

    @Override
    public final Object get(int index) {
        return this.mapper.apply(this.backing.get(index));
    }

    @Override
    public final int size() {
        return this.backing.size();
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new MappingListIterator(this, this.backing.listIterator(index), 0);
    }

    @Override
    public final Object remove(int index) {
        // Returns the removed element mapped, running mapper on it one more time.
        return this.mapper.apply(this.backing.remove(index));
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        // Clearing the backing sublist removes the range in one call; clearing a sublist of this
        // view ends up here.
        this.backing.subList(fromIndex, toIndex).clear();
    }
}
