package unnamed;

import android.net.Uri;

/**
 * What a DataSourceFetcher loads: inline bytes, or else a URI.
 */
public final class DataRequest {
    public final byte[] bytes;
    public final Uri uri;

    public DataRequest(byte[] bytes, Uri uri) {
        this.bytes = bytes;
        this.uri = uri;
    }
}
