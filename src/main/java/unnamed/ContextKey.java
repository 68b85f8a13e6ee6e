package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;

import java.util.Map;
import java.util.UUID;

/** Keys told apart by kind, and the entry that queues a download. */
public final class ContextKey implements Key2 {
    /** The key of a player with no name of its own. */
    public static final ContextKey DEFAULT = new ContextKey(0);
    public final int kind;
    /** The player's name; no key here is given one. */
    public final String name = "";

    public ContextKey(int kind) {
        this.kind = kind;
    }

    /**
     * Stores a new job at the top of the download list and starts it in DownloadService, except
     * in LATER mode, where it waits in the list. The arguments follow DownloadJob's fields; a set
     * bit i of mask gives argument i its default: "" for referer and cookie (bits 3, 4), no
     * headers (bit 17), null or false for the rest.
     */
    public static void enqueue(Context context, String url, String title, String referer, String cookie,
            String variantUrl, String resolution, Long sizeBytes, String audioUrl, boolean youtubeMedia,
            Long videoBytes, Long audioBytes, Long durationSeconds, boolean audioOnly, Integer mp3BitrateKbps,
            String audioName, String userAgent, Map headers, ClipRange clip, boolean resolveAtStart,
            Integer quality, String coverUrl, boolean toPrivate, String googlePlayPackage,
            String rustorePackage, PlaybackMode mode, String sourcePage, String freeHost, int mask) {
        if ((mask & 8) != 0) referer = "";
        if ((mask & 16) != 0) cookie = "";
        if ((mask & 131072) != 0) headers = EmptyMap.INSTANCE;
        String id = UUID.randomUUID().toString();
        DownloadJob job = new DownloadJob(id, url, title, referer, cookie, variantUrl, resolution, sizeBytes,
                audioUrl, youtubeMedia, videoBytes, audioBytes, durationSeconds, audioOnly, mp3BitrateKbps,
                audioName, userAgent, headers, freeHost, clip != null ? clip.start : null,
                clip != null ? clip.end : null, resolveAtStart, quality, coverUrl, toPrivate, googlePlayPackage,
                rustorePackage, null, sourcePage);
        DownloadDatabase.addJob(context, job, context.getString(R.string.status_queued));
        if (mode != PlaybackMode.LATER) {
            Intent intent = new Intent(context, DownloadService.class)
                    .setAction(DownloadService.ACTION_START)
                    .putExtra(DownloadService.EXTRA_JOB_ID, id);
            // The service goes to the foreground as soon as it takes a start.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
