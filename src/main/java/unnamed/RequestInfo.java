package unnamed;

import android.net.Uri;

/** A media item's request metadata: the uri it was asked for by, if any. */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo(null);
    public final Uri mediaUri;

    public RequestInfo(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }
}
