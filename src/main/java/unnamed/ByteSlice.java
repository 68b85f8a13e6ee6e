/*
 * Wraps a single int, stored as offset from the constructor's length argument.
 */
package unnamed;

public final class ByteSlice {
    public final int offset;

    public ByteSlice(byte[] kv, int len) {
        this.offset = len;
    }
}
