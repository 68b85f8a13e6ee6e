package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public interface DataSource extends ByteSource {
    void addTransferListener(TransferListener transferListener);

    void close() throws IOException;

    /**
     * By default this returns the shared immutable empty map, so callers must not modify it.
     */
    default Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    Uri getUri();

    long open(DataSpec dataSpec) throws IOException;
}
