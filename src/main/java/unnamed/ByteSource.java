package unnamed;

import java.io.IOException;

public interface ByteSource {
    /**
     * Fills buffer starting at offset; returns the count read, or -1 at the end of input.
     */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
