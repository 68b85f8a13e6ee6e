package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * Where to read: a uri, the byte position to start at and the length to read (-1: to the end);
 * for HTTP also the method (1 GET, 2 POST), body and request headers, a cache key and flags.
 */
public final class DataSpec {
    public final Uri uri;
    public final int httpMethod;
    public final byte[] httpBody;
    public final Map httpRequestHeaders;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public DataSpec(Uri uri, long position, long length) {
        this(uri, 1, null, Collections.EMPTY_MAP, position, length, null, 0);
    }

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map httpRequestHeaders, long position, long length, String key, int flags) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.httpRequestHeaders = httpRequestHeaders;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /** The part of this range that starts offset bytes later. */
    public DataSpec subrange(long offset) {
        return offset == 0 ? this : new DataSpec(uri, httpMethod, httpBody, httpRequestHeaders, position + offset, length == -1 ? -1 : length - offset, key, flags);
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /** A copy of a DataSpec to change; set uri, then build. */
    public static final class Builder {
        public final DataSpec from;
        public Uri uri;

        public Builder(DataSpec from) {
            this.from = from;
            this.uri = from.uri;
        }

        public DataSpec build() {
            return new DataSpec(uri, from.httpMethod, from.httpBody, from.httpRequestHeaders, from.position, from.length, from.key, from.flags);
        }
    }
}
