/*
 * Drops sample data for a track nobody reads: bytes from an input are read into one reused scratch
 * buffer and overwritten, parsed bytes are skipped, and format and metadata are ignored.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/** Track output that drops everything: for tracks nobody reads. */
public final class DiscardingTrackOutput implements TrackOutput {
    private final byte[] scratch = new byte[4096];

    @Override
    public void setFormat(Format format) {
    }

    @Override
    public int sampleData(ByteSource input, int length, boolean allowEndOfInput) throws IOException {
        // Reads at most 4096 bytes, so a length of 10000 consumes 4096 and returns 4096.
        int read = input.read(scratch, 0, Math.min(scratch.length, length));
        if (read == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return read;
    }

    @Override
    public void sampleData(ByteReader data, int length, int part) {
        data.skipBytes(length);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData) {
    }
}
