package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Steers the playlists of a multivariant playlist between pathways: the pathway ids known so far,
 * the variants and renditions with their uri on each pathway, and the steering reload interval.
 */
public final class PlaylistTracker {
    public boolean started;
    public final HashSet knownIds = new HashSet();
    public final List variants;
    public final List videoRenditions;
    public final List audioRenditions;
    public final List subtitleRenditions;
    /** Holds the selector registry that hears of new pathways, while there is one. */
    public ConnectionHolder listenerRef;
    public long refreshMs;
    public final Handler handler;
    /** Loads the steering manifest again. */
    public final Runnable reload;
    /** The media playlists, while the tracker loads them. */
    public PlaylistState state;

    public PlaylistTracker(List variants, List videoRenditions, List audioRenditions, List subtitleRenditions,
            Handler handler, Runnable reload) {
        this.variants = variants;
        this.videoRenditions = videoRenditions;
        this.audioRenditions = audioRenditions;
        this.subtitleRenditions = subtitleRenditions;
        this.handler = handler;
        this.reload = reload;
    }

    /** Reloads the steering manifest after delayMs, or after refreshMs when delayMs is unset. */
    public final void scheduleRefresh(long delayMs) {
        handler.removeCallbacks(reload);
        handler.postDelayed(reload, delayMs == -9223372036854775807L ? refreshMs : delayMs);
    }

    /** The uri with the replacement's host, and its query parameters set over those of the uri. */
    public static Uri.Builder applyReplacement(Uri uri, RequestKey replacement) {
        Uri.Builder builder = uri.buildUpon();
        if (replacement.url != null) {
            builder.encodedAuthority(replacement.url);
        }
        if (!replacement.queryParams.isEmpty()) {
            builder.clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (!replacement.queryParams.containsKey(name)) {
                    for (String value : uri.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
            for (Object entry : replacement.queryParams.entrySet()) {
                builder.appendQueryParameter((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
            }
        }
        return builder;
    }

    /**
     * For each entry with a uri on the clone's base pathway, adds the replaced uri and the
     * original in step to the two builders.
     */
    public static void cloneEntries(CompositeKey clone, List entries, ParamsBuilder resolved, ParamsBuilder originals) {
        for (Object item : entries) {
            CacheEntry entry = (CacheEntry) item;
            Uri uri = (Uri) entry.uris.get(clone.baseKey);
            if (uri != null) {
                resolved.add(applyReplacement(uri, clone.replacement).build());
                originals.add(uri);
            }
        }
    }
}
