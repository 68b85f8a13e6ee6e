package unnamed;

/** The entry at index of a MapStorage; value reads and writes go to the storage. */
public final class MapEntryView extends AbstractMapEntry {
    public final MapStorage map;
    public final int index;

    public MapEntryView(MapStorage map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return map.keys()[index];
    }

    @Override
    public Object getValue() {
        return map.values()[index];
    }

    @Override
    public Object setValue(Object value) {
        Object old = map.values()[index];
        map.values()[index] = value;
        return old;
    }
}
