/*
 * Collects a work request's input in insertion order, and putAll checks the type of each value as
 * it copies it in.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a work request's input: only booleans, numbers, strings, their arrays and nulls are taken. */
public final class WorkData2 {
    public final LinkedHashMap<String, Object> values;

    public WorkData2(int capacity) {
        values = new LinkedHashMap<>(capacity);
    }

    public final void putAll(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Null passes. Any other value must be a Boolean, Number, String, or an array of
            // boolean, byte, int, long, float, double or String. Otherwise an exception stops
            // putAll, and entries already put stay in place.
            if (value != null && !(value instanceof Boolean || value instanceof Number || value instanceof String
                    || value instanceof boolean[] || value instanceof byte[] || value instanceof int[] || value instanceof long[]
                    || value instanceof float[] || value instanceof double[] || value instanceof String[])) {
                throw new IllegalArgumentException("Key " + entry.getKey() + " has invalid type " + value.getClass());
            }
            values.put(entry.getKey(), value);
        }
    }
}
