package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream read in order that can go back: input keeps a mark at its start, and available() tells
 * the bytes left after the current position.
 */
public final class SourceStream {
    public final InputStream input;

    public SourceStream(InputStream input) {
        this.input = input;
        input.mark(Integer.MAX_VALUE);
    }

    /** Moves to pos bytes from the start. */
    public void seek(long pos) throws IOException {
        input.reset();
        input.skipNBytes(pos);
    }

    public int read(byte[] buffer, int offset, int count) throws IOException {
        return input.read(buffer, offset, count);
    }
}
