package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** The key-to-values entries of a multimap's map view; remove drops the key with its values. */
public final class MultimapEntryIterator implements Iterator {
    public final MultimapAsMap owner;
    public final Iterator delegate;
    public Collection current;

    public MultimapEntryIterator(MultimapAsMap owner) {
        this.owner = owner;
        this.delegate = owner.submap.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) delegate.next();
        current = (Collection) entry.getValue();
        return new ImmutableEntry(entry.getKey(), current);
    }

    @Override
    public void remove() {
        delegate.remove();
        owner.multimap.totalSize -= current.size();
        current.clear();
    }
}
