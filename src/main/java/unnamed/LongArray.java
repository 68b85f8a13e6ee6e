/*
 * Wraps a long array together with a separate logical size, so only the first size slots count for
 * indexed access, equality, hashing and printing, and any slots past size are ignored.
 */
package unnamed;

import java.io.Serializable;

public final class LongArray implements Serializable {
    /**
     * Shares one zero-length backing array, and its size of 0 keeps every get call out of range.
     */
    public static final LongArray EMPTY = new LongArray(new long[0], 0);
    public final long[] values;
    public final int size;

    public LongArray(long[] values, int size) {
        this.values = values;
        this.size = size;
    }

    public final long get(int i) {
        // The bound is size, not values.length, so a slot past size is rejected even when the
        // backing array has it.
        PlayerUtils.checkIndex(i, size);
        return this.values[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LongArray) {
            LongArray longArray = (LongArray) obj;
            // Only the first size elements are compared, so two instances with different backing
            // lengths or different trailing data still count as equal.
            if (longArray.size == this.size) {
                int i = this.size;
                for (int i2 = 0; i2 < i; i2++) {
                    if (get(i2) != longArray.get(i2)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            // Each element folds in as hash = hash * 31 + hashLong(element), starting from 1, so
            // an empty array hashes to 1.
            i = (i * 31) + MediaParsingUtils.hashLong(this.values[i2]);
        }
        return i;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // Capacity is a guess of five characters per element; the builder grows past it when
        // needed.
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int i2 = 1; i2 < i; i2++) {
            sb.append(", ");
            sb.append(this.values[i2]);
        }
        sb.append(']');
        return sb.toString();
    }
}
