/*
 * Presents one of four backing structures as a Collection by switching on kind in every method,
 * holding the source itself rather than a copy, so the view and its source always agree. Where a
 * kind has no direct counterpart, AbstractCollection's defaults fill in by walking iterator() and
 * calling size(). For AbstractMap sources, remove, removeAll and retainAll try those defaults
 * first. If removal through iteration throws UnsupportedOperationException, they fall back to
 * editing the map through its keys.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Collection view over one of several map types, chosen by kind: 0 multimap entries, 1
 * MultimapStore values, 2 MapStorage values. Kind 3, and any other unlisted value, is treated as
 * an AbstractMap whose values are exposed. Changes through this view write to the backing map.
 */
public class MapBackedCollection extends AbstractCollection {
    /**
     * Cast to the type matching kind on every call; a source of another type makes the cast throw
     * ClassCastException.
     */
    public final Object source;
    public final int kind;

    public MapBackedCollection(Object map, int ord) {
        this.kind = ord;
        this.source = map;
    }
    public MapBackedCollection(AbstractMap map) {
        this.kind = 3;
        this.source = map;
    }

    @Override
    public final void clear() {
        // Clears the whole source, so keys go with their values, not just the elements seen
        // through this view.
        switch(this.kind) {
            case 0:
                ((AbstractMultimap)this.source).clear();
                break;
            case 1:
                ((MultimapStore)this.source).clear();
                break;
            case 2:
                ((MapStorage)this.source).clear();
                break;
            default:
                ((AbstractMap)this.source).clear();
        }

    }

    /**
     * Kind 0 matches only a Map.Entry whose key's collection in asMap() holds its value; anything
     * else gives false. Kind 2 and unknown kinds fall back to a linear scan of iterator().
     */
    @Override
    public boolean contains(Object value) {
        boolean result;
        Map.Entry entry;
        switch(this.kind) {
            case 0:
                entry = value instanceof Map.Entry ? (Map.Entry)value : null;
                if (entry != null) {
                    Object key = entry.getKey();
                    Collection values = (Collection)((AbstractMultimap)this.source).asMap().get(key);
                    if (values != null && values.contains(entry.getValue())) {
                        result = true;
                        break;
                    }
                }

                result = false;
                break;
            case 1:
                result = ((MultimapStore)this.source).containsValue(value);
                break;
            case 2:
            // Though default sits above case 3, a switch picks branches by label, so kind 3 still
            // reaches containsValue.
            default:
                result = super.contains(value);
                break;
            case 3:
                result = ((AbstractMap)this.source).containsValue(value);
        }

        return result;
    }

    @Override
    public boolean isEmpty() {
        boolean result;
        // Only kind 3 asks the map directly; the others use AbstractCollection's test of size() ==
        // 0.
        switch(this.kind) {
            case 3:
                result = ((AbstractMap)this.source).isEmpty();
                break;
            default:
                result = super.isEmpty();
        }

        return result;
    }

    @Override
    public final Iterator iterator() {
        Iterator result;
        // Kind 2 iterates the delegate map's values once MapStorage has one, and otherwise walks
        // its own storage through MapIterator. Kinds above 2 yield values from the entry set.
        switch(this.kind) {
            case 0:
                result = ((AbstractMultimap)this.source).createEntryIterator();
                break;
            case 1:
                result = (Iterator)(new MultiMapIterator((MultimapStore)this.source, 0));
                break;
            case 2:
                MapStorage compactMap = (MapStorage)this.source;
                Map delegate = compactMap.delegate();
                if (delegate != null) {
                    result = delegate.values().iterator();
                } else {
                    result = (Iterator)(new MapIterator(compactMap, 2));
                }
                break;
            default:
                result = (Iterator)(new ValueIterator(((AbstractMap)this.source).entrySet().iterator()));
        }

        return result;
    }

    @Override
    public boolean remove(Object value) {
        boolean removed;
        Map.Entry entry;
        switch(this.kind) {
            // Kind 0 removes the one key-value pair an entry describes; a non-entry removes
            // nothing.
            case 0:
                if (value instanceof Map.Entry) {
                    entry = (Map.Entry)value;
                    removed = ((AbstractMultimap)this.source).remove(entry.getKey(), entry.getValue());
                } else {
                    removed = false;
                }

                return removed;
            case 1:
            case 2:
            default:
                // AbstractCollection.remove finds the value through iterator() and removes it
                // through that iterator, so it needs iterator remove support.
                return super.remove(value);
            case 3:
                Map map = (Map)this.source;

                // If the iterator rejects remove, the fallback scans entries and removes the first
                // key in entry order holding an equal value. With {a=1, b=1}, remove(1) drops only
                // whichever entry comes first.
                try {
                    removed = super.remove(value);
                } catch (UnsupportedOperationException e) {
                    // Fall back to removing the first entry holding this value
                    Iterator iterator = map.entrySet().iterator();

                    while(true) {
                        if (!iterator.hasNext()) {
                            return false;
                        }

                        entry = (Map.Entry)iterator.next();
                        if (Checks.equal(value, entry.getValue())) {
                            map.remove(entry.getKey());
                            return true;
                        }
                    }
                }

                return removed;
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        boolean result;
        Map map;
        switch(this.kind) {
            case 3:
                map = (Map)this.source;

                try {
                    Objects.requireNonNull(collection);
                    result = super.removeAll(collection);
                } catch (UnsupportedOperationException e) {
                    // Keys are gathered first and removed afterwards, because changing the map
                    // while its entrySet is iterated could fail with
                    // ConcurrentModificationException. Example: {a=1, b=2, c=1} with
                    // removeAll([1]) removes a and c and returns true.
                    Set keys = (Set)(new HashSet());
                    Iterator iterator = map.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        if (collection.contains(entry.getValue())) {
                            keys.add(entry.getKey());
                        }
                    }

                    result = map.keySet().removeAll((Collection)keys);
                }

                return result;
            default:
                result = super.removeAll(collection);
        }

        return result;
    }

    @Override
    public boolean retainAll(Collection collection) {
        boolean result;
        Map map;
        switch(this.kind) {
            case 3:
                map = (Map)this.source;

                try {
                    Objects.requireNonNull(collection);
                    result = super.retainAll(collection);
                } catch (UnsupportedOperationException e) {
                    // Same shape as removeAll, but keeps the keys whose values are in collection:
                    // {a=1, b=2} with retainAll([1]) leaves {a=1}.
                    Set keys = (Set)(new HashSet());
                    Iterator iterator = map.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        if (collection.contains(entry.getValue())) {
                            keys.add(entry.getKey());
                        }
                    }

                    result = map.keySet().retainAll((Collection)keys);
                }

                return result;
            default:
                result = super.retainAll(collection);
        }

        return result;
    }

    @Override
    public final int size() {
        int result;
        switch(this.kind) {
            case 0:
                result = ((AbstractMultimap)this.source).size();
                break;
            case 1:
                // Kind 1 reads the store's totalSize field rather than calling a method.
                result = ((MultimapStore)this.source).totalSize;
                break;
            case 2:
                result = ((MapStorage)this.source).size();
                break;
            default:
                result = ((AbstractMap)this.source).size();
        }

        return result;
    }
}
