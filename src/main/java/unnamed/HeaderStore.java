package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The request headers that every source of a factory sends. Writers change values under this
 * object's lock and drop the snapshot, so the next request takes a fresh copy.
 */
public final class HeaderStore {
    public final Map values = new HashMap();
    public Map snapshot;

    public synchronized Map getSnapshot() {
        if (snapshot == null) {
            snapshot = Collections.unmodifiableMap(new HashMap(values));
        }
        return snapshot;
    }
}
