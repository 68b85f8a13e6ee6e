/*
 * Holds what a finished load reports: its task id, request and elapsed time, plus a uri and
 * response headers that a caller may overwrite later.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/** What a finished load reports, gathered before it becomes a Counters. */
public final class LoadInfoBuilder {
    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final long elapsedRealtimeMs;
    public Uri uri;
    public Map responseHeaders = Collections.EMPTY_MAP;
    public int bytesLoaded;

    public LoadInfoBuilder(long loadTaskId, DataSpec dataSpec, long elapsedRealtimeMs) {
        this.loadTaskId = loadTaskId;
        this.dataSpec = dataSpec;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        // Starts as the requested uri, so it has a value even if the load never sets one.
        this.uri = dataSpec.uri;
    }
}
