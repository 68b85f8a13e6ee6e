package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Random-access bytes of an APK or ZIP file, read by offset, as the signing-block code reads them; its slices are the sections the content digests cover. */
public interface ZipSource extends DataSection {
    long size();

    /** Returns size bytes starting at offset; the buffer's position is 0. */
    ByteBuffer getByteBuffer(long offset, int size) throws IOException;

    /** Returns a view of size bytes starting at offset. */
    ZipSource slice(long offset, long size);
}
