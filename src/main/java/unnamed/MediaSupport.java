package unnamed;

import android.net.Uri;

import java.net.URI;

public final class MediaSupport {
    private MediaSupport() {
    }

    /** The reference resolved against the base URL, as RFC 3986 resolves relative references. */
    public static Uri resolveToUri(String baseUrl, String reference) {
        return Uri.parse(URI.create(baseUrl).resolve(URI.create(reference)).toString());
    }
}
