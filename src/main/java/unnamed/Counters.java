package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** What a load reported: its id, request, final uri, response headers, time and bytes. */
public final class Counters {
    /** Source of the ids that tell loads apart. */
    public static final AtomicLong nextLoadId = new AtomicLong();

    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final Uri uri;
    public final Map responseHeaders;
    public final long elapsedRealtimeMs;
    public final long bytesLoaded;

    public Counters(LoadInfoBuilder builder) {
        this.loadTaskId = builder.loadTaskId;
        this.dataSpec = builder.dataSpec;
        this.uri = builder.uri;
        this.responseHeaders = builder.responseHeaders;
        this.elapsedRealtimeMs = builder.elapsedRealtimeMs;
        this.bytesLoaded = builder.bytesLoaded;
    }
}
