/*
 * Entry-set view over one of two maps, chosen by kind: 0 wraps a MultimapAsMap and any other value
 * a TransformedEntriesMap. Size, emptiness and clearing go straight to the backing map, and
 * iteration builds a new iterator over the backing data each call. Membership compares an entry's
 * value with the map's value for that key, and removal drops the whole key. For the multimap this
 * removes every value stored under the key. Bulk removal and retention try the base class first
 * and fall back to per-element work when it throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapEntrySetView extends RemovableSet {
    public final int kind;

    public final AbstractMap backing;

    public MapEntrySetView(AbstractMap abstractMap, int i) {
        super();
        this.kind = i;
        this.backing = abstractMap;
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // For kind 0, membership is left to the submap's own entry set; if that throws
                // ClassCastException or NullPointerException, the object counts as absent.
                Collection entries = ((MultimapAsMap) this.backing).submap.entrySet();
                try {
                    return entries.contains(obj);
                } catch (ClassCastException | NullPointerException unused) {
                    return false;
                }
            default:
                return containsEntry(obj);
        }
    }

    public final boolean containsEntry(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Map backingMap = backingMap();
            Object obj2 = null;
            try {
                // A lookup the map rejects leaves obj2 null, so the entry is then matched only
                // through the containsKey check below.
                obj2 = backingMap.get(key);
            } catch (ClassCastException | NullPointerException unused) {
            }
            // A null value matches only if the key is really present. Example: entry (k, null)
            // with k missing gives get null, which equals the value, but containsKey is false, so
            // the result is false.
            if (Checks.equal(obj2, entry.getValue()) && (obj2 != null || backingMap().containsKey(key))) {
                return true;
            }
        }
        return false;
    }

    public final Map backingMap() {
        switch (this.kind) {
            case 0:
                return (MultimapAsMap) this.backing;
            default:
                return (TransformedEntriesMap) this.backing;
        }
    }

    @Override
    public final void clear() {
        backingMap().clear();
    }

    @Override
    public final boolean isEmpty() {
        return backingMap().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new MultimapEntryIterator((MultimapAsMap) this.backing);
            default:
                TransformedEntriesMap transformedMap = (TransformedEntriesMap) this.backing;
                Iterator it = transformedMap.fromMap.entrySet().iterator();
                EntryValueTransformer transformer = transformedMap.transformer;
                // Entries come lazily from the source map's entry iterator, each mapped through a
                // function built from the map's transformer.
                return new MappingIterator(it, new MediaLibrary(transformer));
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                if (contains(obj)) {
                    Map.Entry entry = (Map.Entry) obj;
                    Objects.requireNonNull(entry);
                    Map.Entry entry2 = (Map.Entry) entry;
                    MultimapStore multimap = ((MultimapAsMap) this.backing).multimap;
                    Object key = entry2.getKey();
                    Map map = multimap.map;
                    Object obj2 = null;
                    try {
                        // Removes the key's whole value collection at once; if the removal throws,
                        // obj2 stays null and nothing is subtracted.
                        obj2 = map.remove(key);
                    } catch (ClassCastException | NullPointerException unused) {
                    }
                    Collection collection = (Collection) obj2;
                    if (collection != null) {
                        int size = collection.size();
                        // Clearing the detached collection and subtracting its old size keeps the
                        // multimap's totalSize in step; removing a key with 3 values lowers it by
                        // 3.
                        collection.clear();
                        multimap.totalSize -= size;
                    }
                    return true;
                }
                return false;
            default:
                return removeEntry(obj);
        }
    }

    public final boolean removeEntry(Object obj) {
        if (contains(obj) && (obj instanceof Map.Entry)) {
            Map.Entry entry = (Map.Entry) obj;
            // The key is removed through keySet only after contains has confirmed the value
            // matches, so an entry with a differing value leaves the map untouched.
            return backingMap().keySet().remove(entry.getKey());
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            return super.removeAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Fall back to removing the elements one by one.
            Iterator iterator = collection.iterator();
            boolean changed = false;
            while (iterator.hasNext()) {
                changed |= remove(iterator.next());
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Gathers the keys of the given entries that are really in the map. Retaining only
            // those keys then drops every other entry. The initial capacity is sized from the
            // collection.
            HashSet keysToKeep = new HashSet(CommonUtils.mapCapacity(collection.size()));
            for (Object obj : collection) {
                if (contains(obj) && (obj instanceof Map.Entry)) {
                    keysToKeep.add(((Map.Entry) obj).getKey());
                }
            }
            return backingMap().keySet().retainAll(keysToKeep);
        }
    }

    @Override
    public final int size() {
        return backingMap().size();
    }
}
