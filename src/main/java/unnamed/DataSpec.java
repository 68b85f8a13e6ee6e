package unnamed;

import android.net.Uri;

/** Where to read: a uri, the byte position to start at and the length to read (-1: to the end). */
public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }

    /** The HTTP form: method, body, headers, cache key and flags are not kept, as nothing reads them here. */
    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, java.util.Map<String, String> headers, long position, long length, String key, int flags) {
        this(uri, position, length);
    }

    /** The part of this range that starts offset bytes later. */
    public DataSpec subrange(long offset) {
        return offset == 0 ? this : new DataSpec(uri, position + offset, length == -1 ? -1 : length - offset);
    }
}
