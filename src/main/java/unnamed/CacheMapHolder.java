/*
 * Subclass of WeakIterable that stores no state of its own.
 */
package unnamed;

import java.util.HashMap;

public final class CacheMapHolder extends WeakIterable {
    public CacheMapHolder() {
        new HashMap();
    }
}
