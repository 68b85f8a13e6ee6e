/*
 * Implements extractor input over a byte source with a growable look-ahead buffer. position is the
 * absolute offset of the next read, and peekBuffer holds peekLength bytes that start at position.
 * peekPosition is how far into those bytes the peek cursor stands. Reads and skips take buffered
 * bytes first and go to the source only when none are buffered; each drops what it took and sends
 * the peek cursor back to zero. Peeks fill the buffer from the source without moving position.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * ExtractorInput over a source. Peeked bytes wait in peekBuffer until a read or skip takes them.
 */
public final class ExtractorInputState implements ExtractorInput {
    public final ByteSource source;
    public final long streamLength;
    public long position;
    /**
     * Starts at 64 KiB, grows on demand in ensurePeekSpace and is never shrunk.
     */
    public byte[] peekBuffer = new byte[65536];
    public int peekPosition;
    public int peekLength;
    /**
     * Skipped source bytes are read into this and discarded, so one source read skips at most 4096
     * bytes.
     */
    public final byte[] scratch = new byte[4096];

    public ExtractorInputState(ByteSource source, long position, long length) {
        this.source = source;
        this.position = position;
        this.streamLength = length;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        // When peeked bytes exist, the read returns only those, even if they are fewer than
        // length, and the source is not touched.
        int read = fromPeekBuffer(target, offset, length);
        if (read == 0) {
            read = fromSource(target, offset, length, 0, true);
        }
        // commit ignores -1, so position stays put at the end of the input.
        commit(read);
        return read;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        int read = fromPeekBuffer(target, offset, length);
        // fromSource returns -1 only when nothing was read and allowEndOfInput is set, so hitting
        // the end partway through throws EOFException instead.
        while (read < length && read != -1) {
            read = fromSource(target, offset, length, read, allowEndOfInput);
        }
        commit(read);
        return read != -1;
    }

    @Override
    public int skip(int length) throws IOException {
        int skipped = skipPeekBuffer(length);
        if (skipped == 0) {
            skipped = fromSource(scratch, 0, Math.min(length, scratch.length), 0, true);
        }
        commit(skipped);
        return skipped;
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
        int skipped = skipPeekBuffer(length);
        while (skipped < length) {
            int chunk = Math.min(length - skipped, scratch.length);
            // End of input is allowed only before any byte was skipped. For example, 10 peeked
            // bytes taken first make skipped 10, so a later end throws EOFException.
            int read = fromSource(scratch, 0, chunk, 0, allowEndOfInput && skipped == 0);
            if (read == -1) {
                return false;
            }
            skipped += read;
        }
        commit(skipped);
        return true;
    }

    @Override
    public int peek(byte[] target, int offset, int length) throws IOException {
        ensurePeekSpace(length);
        int peeked;
        int buffered = peekLength - peekPosition;
        // With look-ahead already past the cursor, the peek is served from it alone; otherwise one
        // source read lands right after the cursor.
        if (buffered == 0) {
            peeked = fromSource(peekBuffer, peekPosition, length, 0, true);
            if (peeked == -1) {
                return -1;
            }
            peekLength += peeked;
        } else {
            peeked = Math.min(length, buffered);
        }
        System.arraycopy(peekBuffer, peekPosition, target, offset, peeked);
        peekPosition += peeked;
        return peeked;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(peekBuffer, peekPosition - length, target, offset, length);
        return true;
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        ensurePeekSpace(length);
        int available = peekLength - peekPosition;
        // available counts bytes buffered past the cursor; each pass asks the source for the rest,
        // into peekBuffer[peekPosition + available, peekPosition + length).
        while (available < length) {
            available = fromSource(peekBuffer, peekPosition, length, available, allowEndOfInput);
            if (available == -1) {
                return false;
            }
            peekLength = peekPosition + available;
        }
        peekPosition += length;
        return true;
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        return position + peekPosition;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getLength() {
        return streamLength;
    }

    private void ensurePeekSpace(int length) {
        int needed = peekPosition + length;
        if (needed > peekBuffer.length) {
            // Doubling keeps growth amortized. For example, peekPosition 65000 and length 1000
            // need 66000 bytes, so the buffer becomes 131072.
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(needed, peekBuffer.length * 2));
        }
    }

    /** Moves up to length peeked bytes into target and drops them from the peek buffer. */
    private int fromPeekBuffer(byte[] target, int offset, int length) {
        // Peeked bytes always start at index 0, so a read takes them from the front wherever the
        // peek cursor stands.
        int count = Math.min(peekLength, length);
        System.arraycopy(peekBuffer, 0, target, offset, count);
        dropPeeked(count);
        return count;
    }

    private int skipPeekBuffer(int length) {
        int count = Math.min(peekLength, length);
        dropPeeked(count);
        return count;
    }

    private void dropPeeked(int count) {
        peekLength -= count;
        peekPosition = 0;
        // Shifts the remaining look-ahead to the front so that it starts at the position that
        // commit then sets.
        System.arraycopy(peekBuffer, count, peekBuffer, 0, peekLength);
    }

    /**
     * Reads once from the source into target[offset + done, offset + length) and returns the new
     * total, or -1 at the end of the input when nothing was read and that is allowed.
     */
    private int fromSource(byte[] target, int offset, int length, int done, boolean allowEndOfInput)
            throws IOException {
        int read = source.read(target, offset + done, length - done);
        if (read == -1) {
            if (done == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return done + read;
    }

    private void commit(int count) {
        if (count != -1) {
            position += count;
        }
    }
}
