/*
 * Wraps a Map so that a null key is hidden from reads: containsKey and get reject null, size
 * leaves it out, and isEmpty counts a map holding only that key as empty. Writes, removals and
 * values() go straight to the delegate, so a null key can still be stored through put.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullSafeMapView extends BaseTag implements Map {
    public final Map delegate;

    public NullSafeMapView(Map map) {
        super(8);
        this.delegate = map;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A null key is reported as absent even if the delegate holds one.
        return obj != null && this.delegate.containsKey(obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        Iterator it = ((FilteredSet) entrySet()).iterator();
        // A null target is matched by identity against each value; otherwise equals is called on
        // the target, so entries with null values are skipped safely.
        if (obj == null) {
            while (it.hasNext()) {
                if (((Entry) it.next()).getValue() == null) {
                    return true;
                }
            }
            return false;
        }
        while (it.hasNext()) {
            if (obj.equals(((Entry) it.next()).getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        return CommonUtils.withComparator(this.delegate.entrySet(), new NullKeyPredicate(0));
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && CommonUtils.equals(this, obj);
    }

    @Override
    public final Object get(Object obj) {
        if (obj == null) {
            return null;
        }
        // Stored values are expected to be Lists; any other value type fails the cast.
        return (List) this.delegate.get(obj);
    }

    @Override
    public final int hashCode() {
        return CommonUtils.hashCode(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        Map map = this.delegate;
        // A delegate holding only the null key counts as empty, matching size() returning 0 in
        // that case.
        return map.isEmpty() || (map.size() == 1 && map.containsKey(null));
    }

    public final Object unwrap() {
        return this.delegate;
    }

    @Override
    public final Set keySet() {
        return CommonUtils.withComparator(this.delegate.keySet(), new NullKeyPredicate(1));
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        return this.delegate.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        this.delegate.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        return this.delegate.remove(obj);
    }

    @Override
    public final int size() {
        Map map = this.delegate;
        // Example: a delegate with keys null, a and b reports size 2.
        return map.size() - (map.containsKey(null) ? 1 : 0);
    }

    @Override
    public final Collection values() {
        return this.delegate.values();
    }
}
