/*
 * Exposes a buffer's remaining bytes as a read-only section whose offset 0 is the buffer position
 * at construction. Each copy works on a duplicate, so the shared buffer's position and limit stay
 * as they were.
 */
package unnamed;

import java.nio.ByteBuffer;

/** DataSection over the remaining bytes of a buffer; the buffer's own position is not moved. */
public final class ByteBufferDataSource implements DataSection {
    public final ByteBuffer buffer;
    public final int length;

    public ByteBufferDataSource(ByteBuffer buffer, boolean sliceRequired) {
        // A slice starts its own position at 0, so later changes to the caller's position don't
        // shift the data seen here.
        this.buffer = sliceRequired ? buffer.slice() : buffer;
        // The length is taken from the original buffer, which equals the slice's remaining count
        // at this point.
        this.length = buffer.remaining();
    }

    @Override
    public long size() {
        return length;
    }

    @Override
    public void copyTo(int size, long offset, ByteBuffer dest) {
        // The checks run in long arithmetic, so a large offset plus size cannot wrap around.
        if (offset < 0 || size < 0 || offset + size > length) {
            throw new IndexOutOfBoundsException("offset: " + offset + ", size: " + size + ", source size: " + length);
        }
        ByteBuffer part = buffer.duplicate();
        // Without a slice, the buffer's position may be non-zero. For example, with position 10,
        // copyTo(20, 5, dest) copies bytes 15 to 34.
        int start = part.position() + (int) offset;
        part.limit(start + size);
        part.position(start);
        // put throws BufferOverflowException if dest has fewer than size bytes free.
        dest.put(part);
    }
}
