/*
 * Wraps a FileOutputStream and counts the bytes passed through in written. Each write checks the
 * fixed limit first, so a write that would exceed it throws IOException before any of its bytes
 * reach the file. close and flush pass straight through to the file stream.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Caps the number of bytes written through to the wrapped file stream.
public final class SizeLimitedOutputStream extends OutputStream {
    public final FileOutputStream stream;
    public final long limit;
    public long written;

    public SizeLimitedOutputStream(FileOutputStream stream) {
        this.stream = stream;
        limit = 4296015872L;
    }

    @Override
    public final void close() throws IOException {
        stream.close();
    }

    @Override
    public final void flush() throws IOException {
        stream.flush();
    }

    @Override
    public final void write(int value) throws IOException {
        long n = 1L;
        // Comparing against limit - written avoids the overflow that written + n could cause. For
        // example, with 10 bytes left, an 11-byte write fails and written stays unchanged.
        if (n > limit - written) {
            throw new IOException("Google Play archive too large");
        }
        written = written + n;
        stream.write(value);
    }

    @Override
    public final void write(byte[] values, int offset, int length) throws IOException {
        PlayerUtils.requireNotNullParameter(values, "bytes");
        long n = (long) length;
        if (n > limit - written) {
            throw new IOException("Google Play archive too large");
        }
        written = written + n;
        stream.write(values, offset, length);
    }
}
