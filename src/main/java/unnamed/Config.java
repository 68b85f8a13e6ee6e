/*
 * Collects entries in one flat array, with the key at index 2i and the value at 2i+1. The array
 * grows through ArrayBuilder.newCapacity when a put would overflow it, and build hands a copy
 * trimmed to 2*size slots to RegularImmutableMap.create.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Builder of an ImmutableMap: keeps the entries in insertion order, keys and values alternating.
 */
public final class Config {
    public Object[] alternatingKeysAndValues;
    public int size;

    public Config(int expectedSize) {
        this.alternatingKeysAndValues = new Object[2 * expectedSize];
    }

    public final Config put(Object key, Object value) {
        // The check runs before the array is touched, so a rejected entry leaves size and the
        // array unchanged.
        if (key == null || value == null) {
            throw new NullPointerException("null " + (key == null ? "key" : "value") + " in entry: " + key + "=" + value);
        }
        // Example: with size 3 the new entry needs 8 slots, so an array of length 6 is copied into
        // a larger one first.
        int needed = 2 * (this.size + 1);
        if (needed > this.alternatingKeysAndValues.length) {
            this.alternatingKeysAndValues = Arrays.copyOf(this.alternatingKeysAndValues,
                    ArrayBuilder.newCapacity(this.alternatingKeysAndValues.length, needed));
        }
        this.alternatingKeysAndValues[2 * this.size] = key;
        this.alternatingKeysAndValues[2 * this.size + 1] = value;
        this.size++;
        return this;
    }

    public final Config putAll(Collection entries) {
        for (Object object : entries) {
            Map.Entry entry = (Map.Entry) object;
            put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * A repeated key throws when throwIfDuplicateKeys is set; otherwise its last value wins.
     */
    public final ImmutableMap build(boolean throwIfDuplicateKeys) {
        // The map gets its own copy, so later puts on this builder do not change a map that was
        // already built.
        return RegularImmutableMap.create(this.size, Arrays.copyOf(this.alternatingKeysAndValues, 2 * this.size), throwIfDuplicateKeys);
    }
}
