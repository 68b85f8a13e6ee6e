package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A multimap seen as a map from each key to its collection of values; it writes through. */
public final class MultimapAsMap extends AbstractMap {
    public final MultimapStore multimap;
    public final Map submap;

    public MultimapAsMap(MultimapStore multimap) {
        this.multimap = multimap;
        this.submap = multimap.map;
    }

    @Override
    public Set entrySet() {
        return new MapEntrySetView(this, 0);
    }

    @Override
    public int size() {
        return submap.size();
    }

    @Override
    public Object get(Object key) {
        return submap.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return submap.containsKey(key);
    }

    @Override
    public void clear() {
        multimap.clear();
    }
}
