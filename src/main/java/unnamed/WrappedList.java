/*
 * Sequential list view over backing. size, isEmpty and removeRange act directly on backing, and
 * element access goes through a MappingListIterator built from this list and backing's own
 * iterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("unchecked")
public final class WrappedList extends AbstractSequentialList implements Serializable {

    public final List backing;
    
    public final ValueFunction owner;

    public WrappedList(final ValueFunction owner, final List backing) {
        super();
        // getClass() rejects a null backing list at construction.
        backing.getClass();
        this.backing = backing;
        this.owner = owner;
    }
    
    @Override
    public final boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public final ListIterator listIterator(final int index) {
        // AbstractSequentialList builds get, set, add and remove on listIterator, so every
        // positional access passes through MappingListIterator, starting at the same index in
        // backing.
        return new MappingListIterator(this, backing.listIterator(index), 1);
    }

    @Override
    public final void removeRange(final int fromIndex, final int toIndex) {
        // Clearing the backing sublist removes the range from backing itself, and clear() on this
        // list reaches here with the whole range.
        backing.subList(fromIndex, toIndex).clear();
    }
    
    @Override
    public final int size() {
        return backing.size();
    }

}
