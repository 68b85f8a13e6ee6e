package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A readable run of bytes (part of an APK) whose contents are digested. */
public interface DataSection {
    long size();

    /** Puts size bytes starting at offset into dest, advancing dest's position. */
    void copyTo(int size, long offset, ByteBuffer dest) throws IOException;
}
