/*
 * Every write goes straight into the wrapped buffer and advances its position.
 */
package unnamed;

import java.nio.ByteBuffer;

/** ByteSink that puts everything written into a buffer. */
public final class BufferSink implements ByteSink {
    public final ByteBuffer buffer;

    public BufferSink(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        // ByteBuffer.put throws BufferOverflowException when fewer than length bytes remain.
        buffer.put(data, offset, length);
    }

    @Override
    public void write(ByteBuffer data) {
        buffer.put(data);
    }
}
