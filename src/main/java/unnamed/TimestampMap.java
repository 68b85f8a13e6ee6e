package unnamed;

import java.util.Map;
import java.util.TreeMap;

/** Values keyed by timestamp in microseconds. */
public final class TimestampMap {
    private final TreeMap<Long, Object> values = new TreeMap<>();

    /** Removes every value at or before the timestamp and returns the latest of them, or null. */
    public final synchronized Object pollFloor(long timestampUs) {
        Object value = null;
        for (Map.Entry<Long, Object> e; (e = values.firstEntry()) != null && e.getKey() <= timestampUs; ) {
            value = values.pollFirstEntry().getValue();
        }
        return value;
    }
}
