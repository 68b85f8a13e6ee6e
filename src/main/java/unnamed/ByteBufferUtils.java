package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads and writes of a ZIP end-of-central-directory record held in a little-endian buffer. */
public final class ByteBufferUtils {
    private ByteBufferUtils() {
    }

    public static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /** Sets the record's central-directory start (offset 16, unsigned 32 bits). */
    public static void putCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        checkLittleEndian(eocd);
        if (offset < 0 || offset > 0xffffffffL) {
            throw new IllegalArgumentException("uint32 value of out range: " + offset);
        }
        eocd.putInt(eocd.position() + 16, (int) offset);
    }
}
