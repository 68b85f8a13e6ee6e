package unnamed;

import android.net.Uri;

/**
 * Loads a result either from inline bytes or from a URI.
 */
public interface DataSourceFetcher {

    ResultFuture fetchBytes(byte[] bytes);

    ResultFuture fetchUri(Uri uri);

    /** Prefers the inline bytes over the URI; returns null when neither is set. */
    default ResultFuture fetch(DataRequest dataRequest) {
        byte[] bytes = dataRequest.bytes;
        // Bytes win when both are set; the URI is tried only when bytes is null.
        return bytes != null ? fetchBytes(bytes) : dataRequest.uri != null ? fetchUri(dataRequest.uri) : null;
    }

}
