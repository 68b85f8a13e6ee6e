/*
 * Exposes the map's entries without copying them. contains looks up the key in the map and
 * compares the values. Iteration, copying and asList go through a list view that builds a new
 * ImmutableEntry from slots 2i and 2i+1 on each get.
 */
package unnamed;

import java.util.Map;

/**
 * Entry set of an ImmutableMap whose entries sit in an array of alternating keys and values.
 */
public final class EntrySetView extends AbstractImmutableCollection {
    public final transient ImmutableMap map;
    public final transient Object[] alternatingKeysAndValues;
    public final transient int size;

    public EntrySetView(ImmutableMap map, Object[] alternatingKeysAndValues, int size) {
        this.map = map;
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.size = size;
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            // A null lookup result counts as absent, so contains is false in that case; a present
            // key whose value differs also gives false.
            Object value = this.map.get(entry.getKey());
            return value != null && value.equals(entry.getValue());
        }
        return false;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        return asList().iterator();
    }

    @Override
    public final ImageLoader asImmutableList() {
        return new ImageLoader() {
            @Override
            public Object get(int index) {
                // The index must lie in [0, size); index 1 pairs the key at slot 2 with the value
                // at slot 3.
                PlayerUtils.checkIndex(index, size);
                return new ImmutableEntry(alternatingKeysAndValues[2 * index], alternatingKeysAndValues[2 * index + 1]);
            }

            @Override
            public int size() {
                return size;
            }

            @Override
            public boolean isPartialView() {
                return true;
            }
        };
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        return asList().copyIntoArray(offset, destination);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        // Taken from the constructor, not from the array length, so the array may hold more slots
        // than 2 * size.
        return this.size;
    }
}
