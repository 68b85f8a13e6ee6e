/*
 * Wraps a delegate Policy and keeps per-thread memo maps, compared by identity, keyed first by
 * root and then by tested location. Both matches methods call evaluate directly; checkCached is
 * the memoised path, and ResultMapper computes any missing result. reset drops the calling
 * thread's memo and then resets the delegate. The enabled flag is copied from the delegate once,
 * at construction.
 */
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class CachingFilter extends Policy {
    public final Policy delegate;
    public boolean enabled;
    // Per-thread memo of results, keyed by root and then by the tested node
    public final ThreadLocal cache;

    public CachingFilter(final Policy delegate) {
        this.cache = ThreadLocal.withInitial(IdentityHashMap::new);
        this.delegate = delegate;
        this.enabled = delegate.isEnabled();
    }

    @Override
    public boolean matches(final Key3 root, final Key3 element) {
        return evaluate(root, element);
    }

    @Override
    public final boolean matchesLeaf(final Key3 root, final Cursor2 leaf) {
        return evaluate(root, leaf);
    }

    public final boolean checkCached(final Key3 key, final Cursor2 location) {
        // Identity maps mean that equal but distinct key or location objects get separate entries,
        // each filled once by ResultMapper.
        return (Boolean) ((Map) ((Map) this.cache.get()).computeIfAbsent(key, k -> new IdentityHashMap()))
                .computeIfAbsent(location, new ResultMapper(this, key));
    }

    @Override
    public void reset() {
        this.cache.remove();
        this.delegate.reset();
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    public abstract boolean evaluate(final Key3 p0, final Cursor2 p1);
}
