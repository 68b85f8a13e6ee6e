/*
 * Immutable value holding a URI, a media id and an extras bundle, taken from the first, second and
 * third slots of an Allocator. A static empty instance is built from a fresh Allocator, and the
 * three field keys are the base-36 strings "0", "1" and "2". Equality and hashing compare the URI
 * and id by value, but the extras only by whether they are null.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.Objects;

public final class MediaRequest {
    public static final MediaRequest EMPTY;
    public static final String FIELD_EXTRAS;
    public static final String FIELD_TITLE;
    public static final String FIELD_URI;
    public final Bundle extras;
    public final String mediaId;
    public final Uri uri;

    static {
        Allocator allocator = new Allocator(13);

        EMPTY = new MediaRequest(allocator);
        String description = Util.DEVICE_INFO;
        FIELD_URI = Integer.toString(0, 36);
        FIELD_TITLE = Integer.toString(1, 36);
        FIELD_EXTRAS = Integer.toString(2, 36);
    }

    public MediaRequest(Allocator builder) {
        this.uri = (Uri) builder.first;
        this.mediaId = (String) builder.second;
        this.extras = (Bundle) builder.third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaRequest)) {
            return false;
        }
        MediaRequest mediaRequest = (MediaRequest) obj;
        // Extras are compared only by presence, not by content
        return Objects.equals(this.uri, mediaRequest.uri) && Objects.equals(this.mediaId, mediaRequest.mediaId) && (this.extras == null) == (mediaRequest.extras == null);
    }

    @Override
    public final int hashCode() {
        Uri uri = this.uri;
        int hashCode = (uri == null ? 0 : uri.hashCode()) * 31;
        String str = this.mediaId;
        // Extras add only 0 or 1, so the hash agrees with equals: two requests with the same URI
        // and id but different non-null bundles are equal and hash alike.
        return ((hashCode + (str != null ? str.hashCode() : 0)) * 31) + (this.extras == null ? 0 : 1);
    }
}
