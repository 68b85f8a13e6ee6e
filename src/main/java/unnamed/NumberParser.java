package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Small text helpers shared by parsers. */
public final class NumberParser {
    /** Lower-cases ASCII letters only, whatever the default locale. */
    public static String normalize(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= 'A' && c <= 'Z' ? (char) (c + 32) : c);
        }
        return out.toString();
    }

    /** A download's quality label: the quality as the chooser shows it ("720"), else the height; null when neither is known. */
    public static String formatResolution(String quality, Integer height) {
        if (quality != null && !quality.isEmpty()) {
            return quality;
        }
        return height != null ? String.valueOf(height) : null;
    }

    /**
     * Finishes removing the elements that predicate accepts from a list that refused set: those
     * before keptEnd stay, those from keptEnd up to current are leftovers and go, the one at
     * current stays, and those after it are tested. Works from the end so fewer elements shift.
     */
    public static void fallbackRemove(List list, Predicate predicate, int keptEnd, int current) {
        for (int i = list.size() - 1; i > current; i--) {
            if (predicate.apply(list.get(i))) {
                list.remove(i);
            }
        }
        for (int i = current - 1; i >= keptEnd; i--) {
            list.remove(i);
        }
    }

    /**
     * The media item that streams a download: the upstream item's id and metadata (its title), the url with its MIME type
     * (null lets the uri decide), clipped as the job is.
     */
    public static ElementValue buildMediaItem(ElementValue upstream, DownloadJob job, String url, String mimeType) {
        ClippingConfig clipping = job.clipStartMs == null && job.clipEndMs == null ? null
                : new ClippingConfig(job.clipStartMs != null ? job.clipStartMs : 0L,
                        job.clipEndMs != null ? job.clipEndMs : Long.MIN_VALUE);
        return new ElementValue(upstream.id, new MediaItem(Uri.parse(url), mimeType, clipping, null,
                Collections.emptyList(), null, ArrayBackedList.EMPTY, -9223372036854775807L), upstream.metadata);
    }

    /** Runs task on the activity's UI thread. */
    public static void post(android.app.Activity activity, ValueProvider task) {
        activity.runOnUiThread(task::getValue2);
    }

    /** Runs task on the main thread after what is running there now (a closing sheet, say). */
    public static void runAsync(app.hedgehog.grabber.ui.MainActivity activity, ValueProvider task) {
        activity.mainHandler.post(task::getValue2);
    }

    /**
     * The download to stream and its format: a job made with resolveAtStart has its page resolved
     * again first (JobRefresher); the format follows the path's extension.
     */
    public static KindedValue resolveJob(android.content.Context context, DownloadJob job) {
        DownloadJob resolved = job.resolveAtStart ? JobRefresher.refresh(context, job) : job;
        String path = java.net.URI.create(resolved.url).getPath();
        path = path == null ? "" : normalize(path);
        StreamingFormat kind = path.endsWith(".m3u8") || path.endsWith(".m3u") ? StreamingFormat.HLS
                : path.endsWith(".mpd") ? StreamingFormat.DASH : StreamingFormat.PROGRESSIVE;
        return new KindedValue(resolved, kind);
    }

    /** The sort key of an entry: its version. */
    public static Comparable key(VersionedItem item) {
        return item.getVersion();
    }

    /**
     * How a saved file is opened or shared: an app installs, a split app bundle goes as plain
     * bytes, any other file has the type its provider gave, else one from its name, else any video
     * or audio type.
     */
    public static IntentSpec resolveShareType(String fileName, String providerType, boolean audio) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (extension.equals("apk")) return new IntentSpec(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        if (extension.equals("apks")) return new IntentSpec(Intent.ACTION_VIEW, "application/octet-stream");
        String type = providerType != null ? providerType : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return new IntentSpec(Intent.ACTION_VIEW, type != null ? type : audio ? "audio/*" : "video/*");
    }
}
