package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers: the Dailymotion resolver.
 */
public abstract class MediaUtils2 {

    /**
     * Reads the player metadata of the link's video and offers the variants of its "auto" HLS
     * playlist.
     */
    public static VideoInfo resolveDailymotionVideo(String url) throws URISyntaxException, JSONException {
        String videoId = VideoLinkParser.extractVideoId(url);
        if (videoId == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        JSONObject metadata = new JSONObject(HttpUtils.fetchText("https://www.dailymotion.com/player/metadata/video/" + videoId, url, "", 2097152, null, 112));
        JSONObject qualities = metadata.optJSONObject("qualities");
        JSONArray auto = qualities != null ? qualities.optJSONArray("auto") : null;
        String masterUrl = null;
        for (int i = 0; auto != null && i < auto.length(); i++) {
            JSONObject source = auto.optJSONObject(i);
            String sourceUrl = source != null ? source.optString("url") : "";
            if (source != null && source.optString("type").contains("mpegURL") && HttpUtils.isSecureUrl(sourceUrl)) {
                masterUrl = sourceUrl;
                break;
            }
        }
        if (masterUrl == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        long seconds = metadata.optLong("duration");
        Long duration = seconds > 0 ? Long.valueOf(seconds) : null;
        List options = HlsPlaylistParser.parseVariants(masterUrl, HttpUtils.fetchText(masterUrl, url, "", 1048576, null, 112), duration);
        if (options.isEmpty()) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        return new VideoInfo(HttpUtils.cleanText(metadata.optString("title")), CollectionUtils.sortedWith(options, new SortKeyComparator(29)), "", null, null, null, null, null, 248);
    }

    /** A whole number of milliseconds as a duration's raw bits: the value shifted left, low bit set. */
    public static long rawDurationBits(long millis) {
        return (millis << 1) + 1;
    }

    /** Opens another screen with no transition, as switching between the app's sections does. */
    public static void startActivityWithoutAnimation(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /** A new empty file in the cache directory to load a font from, or null when none can be made. */
    public static File createFontTempFile(Context context) {
        try {
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the raw resource into file; false when it cannot be read or written. */
    public static boolean copyRawResourceToFile(File file, Resources resources, int id) {
        try (InputStream input = resources.openRawResource(id); FileOutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }

    /** The value of the key; throws NoSuchElementException when the map has none. */
    public static Object getOrFail(java.util.Map map, Object key) {
        return kotlin.collections.MapsKt.getValue(map, key);
    }

    /**
     * Asks the own server for the RuStore manifest of a package and checks it; no answer or a
     * refusal fails the download.
     */
    public static ApkRequest fetchRuStoreManifest(DownloadService service, String packageName) {
        byte[] body;
        try {
            body = new JSONObject().put("package_name", packageName).toString().getBytes(TextCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Mp3Encoder response = DeviceRegistrar.getInstance(service).request("POST", "/v1/rustore/manifest", body, null, 60000);
        if (response == null || !response.isSuccessful() || response.lock == null) {
            throw new ResolverException(R.string.rustore_download_failed, new Object[0], null, response != null ? response.getError() : null);
        }
        return MediaUtil.parseRuStoreManifest(packageName, (JSONObject) response.lock);
    }
}
