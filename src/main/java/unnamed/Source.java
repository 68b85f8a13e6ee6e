package unnamed;

import java.io.IOException;

/**
 * Implementations may fail with IOException; the meaning of read's long result is left to each
 * implementation.
 */
public interface Source {

    void seek(long position);

    ls1 getSource();

    long read(x80 input) throws IOException;
}
