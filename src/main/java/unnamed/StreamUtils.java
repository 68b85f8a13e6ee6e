/*
 * Collects everything an InputStream yields into one byte array, without closing the stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    /** Reads the stream to its end. */
    public static byte[] readFully(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = input.read(buffer)) != -1; ) {
            // Only read bytes are copied, because the buffer's tail can still hold bytes from an
            // earlier, longer read.
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }
}
