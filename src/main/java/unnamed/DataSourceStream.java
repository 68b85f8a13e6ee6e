/*
 * Lets a DataSource be read as an InputStream. The source is opened with the stored DataSpec on
 * the first read, every read is passed on to it, and close closes it. The two flags make sure open
 * and close each happen at most once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataSourceStream extends InputStream {
    public final DataSource dataSource;
    public boolean closed = false;
    public boolean opened = false;
    public final DataSpec key;
    public final byte[] singleByteArray = new byte[1];

    public DataSourceStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.key = dataSpec;
    }

    /**
     * Can be called early so that open errors show up before any read. If dataSource.open throws,
     * opened stays false and the next read tries again.
     */
    public final void open() throws IOException {
        if (this.opened) {
            return;
        }
        this.dataSource.open(this.key);
        this.opened = true;
    }

    @Override
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        // closed is set only after close succeeds, so a failed close can be tried again. The
        // source is closed even if it was never opened.
        this.dataSource.close();
        this.closed = true;
    }

    @Override
    public final int read() throws IOException {
        // Reads through the shared one-byte buffer.
        if (read(this.singleByteArray, 0, this.singleByteArray.length) == -1) {
            return -1;
        }
        // Masking maps a signed byte to 0 to 255, so byte -1 is returned as 255.
        return this.singleByteArray[0] & 0xff;
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        // Reading after close fails this state check before anything is opened.
        PlayerUtils.checkStateFlag(!this.closed);
        open();
        int i3 = this.dataSource.read(bArr, i, i2);
        if (i3 == -1) {
            return -1;
        }
        return i3;
    }
}
