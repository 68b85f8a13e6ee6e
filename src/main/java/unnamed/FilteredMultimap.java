/*
 * Multimap view over a delegate MultiValueMap whose value lookups go through the filter
 * transformer. get wraps the delegate's list for a key together with the filter and that key, and
 * the entry iterator and asMap view pass entries through adapters. Keys, size and clear go
 * straight to the delegate, so this view stores no entries of its own.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FilteredMultimap extends AbstractMultimap implements MultiValueMap {
    public final MultiValueMap delegate;
    public final EntryValueTransformer filter;

    public FilteredMultimap(final MultiValueMap unfiltered, final EntryValueTransformer filter) {
        super(0);
        this.delegate = unfiltered;
        this.filter = filter;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Map createMap() {
        final Map asMap = this.delegate.asMap();
        final DispatchAdapter dispatchAdapter = new DispatchAdapter(this, 28);
        return new TransformedEntriesMap(asMap, dispatchAdapter);
    }

    @Override
    public final Collection createValues() {
        return new MapBackedCollection(this, 0);
    }

    @Override
    public final Set createKeySet() {
        return this.delegate.keySet();
    }

    @Override
    public final Iterator createEntryIterator() {
        return new MappingIterator(this.delegate.entries().iterator(), new MediaLibrary(this.filter));
    }

    @Override
    public final Collection entries() {
        // Built on the first call and reused afterwards.
        if (this.entriesView == null) {
            this.entriesView = new MapBackedCollection(this, 0);
        }
        return this.entriesView;
    }

    @Override
    public final Collection get(final Object key) {
        return Mp4Utils.wrapList(new MultiTypeHolder(this.filter, key), (List) this.delegate.get(key));
    }

    @Override
    public final boolean remove(final Object key, final Object value) {
        // Removal goes through the wrapped list that get returns, not through the delegate
        // directly.
        return this.get(key).remove(value);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
