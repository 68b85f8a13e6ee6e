package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A view of fromMap whose values are the transformer's results for each key and value. */
public final class TransformedEntriesMap extends AbstractMap {
    public final Map fromMap;
    public final EntryValueTransformer transformer;

    public TransformedEntriesMap(Map fromMap, EntryValueTransformer transformer) {
        this.fromMap = fromMap;
        this.transformer = transformer;
    }

    @Override
    public Set entrySet() {
        return new MapEntrySetView(this, 1);
    }

    @Override
    public int size() {
        return fromMap.size();
    }

    @Override
    public void clear() {
        fromMap.clear();
    }
}
