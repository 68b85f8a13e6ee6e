/*
 * Wraps a byte array as a hash key with content equality; Arrays.hashCode is computed once, and a
 * cheap hash comparison runs before the full Arrays.equals.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {
    public final byte[] data;
    public final int hash;

    public ByteArrayKey(byte[] array) {
        // The array is kept as given, not copied, so its contents must not change afterwards or
        // the cached hash no longer matches them.
        this.data = array;
        this.hash = Arrays.hashCode(array);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        ByteArrayKey other = (ByteArrayKey) obj;
        if (this.hash != other.hash) {
            return false;
        }
        return Arrays.equals(this.data, other.data);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
