/*
 * Wraps an upstream source whose stream is fixed-size blocks of data with a header between blocks:
 * one length byte, then that many 16-byte units of payload. read() passes only block bytes to the
 * caller and hands each header payload that is not empty to the shared SampleOutput as a
 * one-sample track write. open() and close() throw here, so the upstream must be opened and closed
 * by whoever owns it.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public final class BlockHeaderDataSource implements DataSource {
    public final int blockSize;
    public final byte[] headerBuffer;
    public final SampleOutput output;
    /**
     * Bytes left in the current block; it starts at blockSize, so the first read goes straight to
     * block data and the first header is read only after a whole block.
     */
    public int remaining;
    public final DataSource upstream;

    public BlockHeaderDataSource(DataSource dataSource, int blockSize, SampleOutput sampleOutput) {
        // blockSize must be positive, because remaining is reset to it after each header.
        PlayerUtils.checkArgumentFlag(blockSize > 0);
        this.upstream = dataSource;
        this.blockSize = blockSize;
        this.output = sampleOutput;
        this.headerBuffer = new byte[1];
        this.remaining = blockSize;
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final long open(DataSpec dataSpec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        // At a block boundary the next header is consumed before any data is returned; end of
        // stream while reading it makes the read return -1.
        if (this.remaining == 0) {
            int i4 = 0;
            if (this.upstream.read(this.headerBuffer, 0, 1) == -1) {
                return -1;
            }
            // Header length byte counts blocks of 16 bytes.
            int i5 = (this.headerBuffer[0] & 0xff) << 4;
            // Example: a length byte of 0x03 gives 48 payload bytes; a length byte of 0 skips the
            // payload and writes no sample.
            if (i5 != 0) {
                byte[] bArr2 = new byte[i5];
                int i6 = i5;
                // Loops because an upstream read may return fewer bytes than asked for.
                while (i6 > 0) {
                    int read = this.upstream.read(bArr2, i4, i6);
                    if (read == -1) {
                        return -1;
                    }
                    i4 += read;
                    i6 -= read;
                }
                // Trims trailing zero bytes; a payload made only of zeros writes nothing.
                while (i5 > 0 && bArr2[i5 - 1] == 0) {
                    i5--;
                }
                if (i5 > 0) {
                    ByteReader parsableByteArray = new ByteReader(bArr2, i5);
                    SampleOutput sampleOutput = this.output;
                    long j = 0;
                    // Before the first header write the time is defaultTimeUs; after it, the later
                    // of the timeline end and defaultTimeUs, so a new sample never lands before
                    // the timeline end.
                    if (!sampleOutput.headerWritten) {
                        long j2 = sampleOutput.defaultTimeUs;
                        if (j2 != 0) {
                            j = j2;
                        }
                    } else {
                        j = Math.max(sampleOutput.timeline.getEndTimeUs(true), sampleOutput.defaultTimeUs);
                    }
                    int readSampleSize = parsableByteArray.bytesLeft();
                    TrackOutput trackOutput = sampleOutput.track;
                    trackOutput.getClass();
                    trackOutput.sampleData(readSampleSize, parsableByteArray);
                    // The whole trimmed payload is recorded as a single sample at time j.
                    trackOutput.sampleMetadata(j, 1, readSampleSize, 0, null);
                    sampleOutput.headerWritten = true;
                }
            }
            this.remaining = this.blockSize;
        }
        // Reads are capped at what remains of the block, so no header byte ever reaches the
        // caller's buffer.
        int read2 = this.upstream.read(bArr, i, Math.min(this.remaining, i2));
        if (read2 != -1) {
            this.remaining -= read2;
        }
        return read2;
    }
}
