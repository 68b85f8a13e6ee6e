/*
 * Read-only view of an ImmutableMap's keys, backed by a key list built in advance. Iteration,
 * copying to an array and asImmutableList all come from that list, while size and membership checks ask
 * the map.
 */
package unnamed;

public final class MapKeyView extends AbstractImmutableCollection {
    public final transient AlternatingElementsList keyList;
    public final transient ImmutableMap map;

    public MapKeyView(ImmutableMap immutableMap, AlternatingElementsList immutableList) {
        this.map = immutableMap;
        this.keyList = immutableList;
    }

    @Override
    public final ImageLoader asImmutableList() {
        return this.keyList;
    }

    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        return this.keyList.copyIntoArray(i, objArr);
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership is a map lookup, not a scan of the list, so a key counts as present only when
        // get returns a non-null value.
        return this.map.get(obj) != null;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        // Iteration always begins at the first key.
        return this.keyList.listIterator(0);
    }
}
