/*
 * Wraps a data source and forwards every call to that upstream source unchanged, with its
 * arguments, result or exception; it keeps no state of its own.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/** The source that a data source factory hands out over a source it made: every call goes to it. */
public final class FactoryAdapter implements DataSource {
    /**
     * The wrapped source; opening, reading and closing this adapter open, read and close it
     * directly.
     */
    public final DataSource upstream;

    public FactoryAdapter(DataSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
