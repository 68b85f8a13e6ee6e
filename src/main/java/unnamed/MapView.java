/*
 * Set view over a map, with kind choosing the behaviour. Kind 0 iterates with EntryIterator and
 * reports its size from the map's j field. Kind 1 is an entry set over a ComparableMap: add,
 * remove, contains and clear act on the map, iteration uses KeyIterator and size is the map's
 * size. Kinds other than 1 use AbstractSet's defaults for add, clear, contains and remove.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapView extends AbstractSet {
    public final int kind;
    public final Map backing;

    public MapView(int i, Map map) {
        this.kind = i;
        this.backing = map;
    }

    @Override
    public boolean add(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // An entry already present with an equal value returns false. An existing key with
                // a different value is overwritten through putEntry and returns true.
                if (!contains(entry)) {
                    ((ComparableMap) backing).putEntry((Comparable) entry.getKey(), entry.getValue());
                    return true;
                }
                return false;
            default:
                // AbstractCollection.add throws UnsupportedOperationException, so only kind 1
                // supports adding.
                return super.add(obj);
        }
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 1:
                backing.clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 1:
                Object obj2 = backing.get(((Map.Entry) obj).getKey());
                Object value = ((Map.Entry) obj).getValue();
                // Null-safe value equality; because get returns null for absent keys, an entry
                // with a null value counts as contained when its key is missing.
                return obj2 == value || (obj2 != null && obj2.equals(value));
            default:
                return super.contains(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new EntryIterator((r6) backing);
            default:
                return new KeyIterator((ComparableMap) backing);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 1:
                if (contains(obj)) {
                    // The key is removed only after the value was confirmed to match, so an entry
                    // with a different value leaves the map untouched.
                    backing.remove(((Map.Entry) obj).getKey());
                    return true;
                }
                return false;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((r6) backing).j;
            default:
                return backing.size();
        }
    }
}
