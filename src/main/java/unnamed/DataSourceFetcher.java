package unnamed;

import android.net.Uri;

/**
 * Loads a result either from inline bytes or from a URI.
 */
public interface DataSourceFetcher {

    FrameSource fetchBytes(byte[] bytes);

    FrameSource fetchUri(Uri uri);

    /** Prefers the inline bytes over the URI; returns null when neither is set. */
    default FrameSource fetch(DataRequest dataRequest) {
        byte[] bytes = dataRequest.bytes;
        // Bytes win when both are set; the URI is tried only when bytes is null.
        return bytes != null ? fetchBytes(bytes) : dataRequest.uri != null ? fetchUri(dataRequest.uri) : null;
    }

}
