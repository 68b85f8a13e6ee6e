/*
 * Reader contract: seek, expose a SeekMap, and read from an ExtractorInput.
 */
package unnamed;

import java.io.IOException;

public interface Source {

    void seek(long position);

    SeekMap getSource();

    long read(ExtractorInput input) throws IOException;
}
