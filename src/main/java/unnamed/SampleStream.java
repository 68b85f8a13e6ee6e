package unnamed;

import java.io.IOException;

/**
 * Samples of one track for a renderer. readData returns -5 after putting a format into the holder,
 * -4 after filling the buffer (or flagging the end of the stream) and -3 when nothing is ready.
 * Flags: 1 peek, 2 require the format, 4 omit the sample data.
 */
public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws IOException;

    int readData(MultiTypeHolder formatHolder, BaseState buffer, int flags);

    int skipData(long positionUs);
}
