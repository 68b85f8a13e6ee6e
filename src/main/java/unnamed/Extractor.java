package unnamed;

import java.io.IOException;

/**
 * Pulls samples out of a container. read returns 0 to continue, 1 after setting the position to
 * seek to, and -1 at the end of the input.
 */
public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
