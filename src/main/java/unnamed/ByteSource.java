package unnamed;

import java.io.IOException;

public interface ByteSource {
    /**
     * Reads up to length bytes into buffer at offset; returns the count read, or -1 at the end of
     * the input.
     */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
