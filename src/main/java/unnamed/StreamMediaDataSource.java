/*
 * MediaDataSource backed by a seekable SourceStream. It tracks where the stream currently is, so
 * sequential reads skip the seek, and it reports the total size as unknown with -1.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource {
    public final SourceStream stream;
    public long position;

    public StreamMediaDataSource(SourceStream sourceStream) {
        this.stream = sourceStream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return -1L;
    }

    @Override
    public final int readAt(long pos, final byte[] buffer, int offset, int count) {
        // Zero-length reads return 0 and negative positions report end of stream.
        if (count == 0) {
            return 0;
        } else if (pos < 0) {
            return -1;
        }
        long j = this.position;
        SourceStream source = this.stream;
        try {
            if (j != pos) {
                // With a known position, a target at or past what remains available is end of
                // stream: at position 100 with 50 available, pos 150 returns -1.
                if (j >= 0 && pos >= j + source.input.available()) {
                    return -1;
                }
                // After a failure the position is -1, so the next read always seeks.
                source.seek(pos);
                this.position = pos;
            }
            // Reads are capped at the bytes the underlying input reports as available.
            if (count > source.input.available()) {
                count = source.input.available();
            }
            int read = source.read(buffer, offset, count);
            if (read >= 0) {
                this.position += read;
                return read;
            }
        } catch (IOException unused) {
        }
        // A negative read or an IOException invalidates the tracked position so the next call
        // seeks again.
        this.position = -1L;
        return -1;
    }
}
