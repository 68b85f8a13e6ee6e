/*
 * Decompresses a raw deflate stream as bytes are written; the Inflater is created with nowrap set,
 * so no zlib header or checksum is expected. Each inflated run is forwarded to the downstream sink
 * and its length added to bytesWritten. Both 64 KiB buffers are allocated on first need. close
 * ends the Inflater and drops the buffers, and any write afterwards throws IllegalStateException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSink implements ByteSink, Closeable {
    public byte[] chunkBuffer;
    public boolean closed;
    public final ByteSink downstream;
    public Inflater inflater;
    public byte[] outBuffer;
    public long bytesWritten;

    public InflaterSink(ByteSink sink) {
        this.downstream = sink;
        this.inflater = new Inflater(true);
    }

    @Override
    public void close() {
        this.closed = true;
        this.chunkBuffer = null;
        this.outBuffer = null;
        Inflater inflater = this.inflater;
        if (inflater != null) {
            inflater.end();
            this.inflater = null;
        }
    }

    @Override
    public void write(byte[] source, int offset, int length) throws IOException {
        if (this.closed) {
            throw new IllegalStateException("Closed");
        }
        Inflater inflater = this.inflater;
        inflater.setInput(source, offset, length);
        if (this.outBuffer == null) {
            this.outBuffer = new byte[65536];
        }
        // Inflates repeatedly until inflate returns 0, meaning it needs more input or a
        // dictionary, or until the stream is finished. Once finished, any input after the end of
        // the deflate data is not forwarded.
        while (true) {
            Inflater current = this.inflater;
            if (!current.finished()) {
                try {
                    Inflater active = this.inflater;
                    byte[] target = this.outBuffer;
                    int produced = active.inflate(target);
                    if (produced == 0) {
                        return;
                    }
                    ByteSink byteSink = this.downstream;
                    byte[] inflated = this.outBuffer;
                    byteSink.write(inflated, 0, produced);
                    this.bytesWritten += (long) produced;
                } catch (DataFormatException exception) {
                    // Corrupt input surfaces as IOException with the DataFormatException as its
                    // cause.
                    throw new IOException("Failed to inflate data", exception);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void write(ByteBuffer source) throws IOException {
        if (this.closed) {
            throw new IllegalStateException("Closed");
        } else if (source.hasArray()) {
            // A heap buffer is inflated straight from its backing array and then marked fully
            // consumed.
            write(source.array(), source.arrayOffset() + source.position(), source.remaining());
            ((Buffer) source).position(source.limit());
        } else {
            if (this.chunkBuffer == null) {
                this.chunkBuffer = new byte[65536];
            }
            // Other buffers are copied out in pieces of at most 65536 bytes: 100000 remaining
            // bytes go as 65536 then 34464.
            while (source.hasRemaining()) {
                int toRead = Math.min(source.remaining(), 65536);
                byte[] chunk = this.chunkBuffer;
                source.get(chunk, 0, toRead);
                byte[] filled = this.chunkBuffer;
                write(filled, 0, toRead);
            }
        }
    }
}
