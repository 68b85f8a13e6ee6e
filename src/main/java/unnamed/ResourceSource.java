/*
 * Resource that can be opened as a stream and described by size, hash, path and name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceSource {
    InputStream openStream() throws IOException;

    Long getSize();

    MediaType getHash();

    String getPath();

    String getName();
}
