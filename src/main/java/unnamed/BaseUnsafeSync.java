package unnamed;

import app.hedgehog.grabber.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the compare-and-swap helpers, and static helpers: the Vimeo resolver.
 */
public abstract class BaseUnsafeSync {

    /** Whether two reported positions are in the same period, or the same ad. */
    public static boolean matches(PositionSnapshot position, PositionSnapshot other) {
        return Objects.equals(position.periodId, other.periodId);
    }

    public static int checkRadix(int radix) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    /**
     * Reads the Vimeo player config of the link's video: its progressive files, one per height,
     * or else the variants of its HLS playlist on the default CDN.
     */
    public static VideoInfo resolveVideo(String url, String cookie) throws URISyntaxException, JSONException {
        String videoId = VideoLinkParser.extractVideoId(url);
        if (videoId == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        JSONObject config = new JSONObject(HttpUtils.fetchText("https://player.vimeo.com/video/" + videoId + "/config", url, cookie, 2097152, null, 112));
        JSONObject video = config.optJSONObject("video");
        String title = video != null ? HttpUtils.cleanText(video.optString("title")) : null;
        long seconds = video != null ? video.optLong("duration") : 0L;
        Long duration = seconds > 0 ? Long.valueOf(seconds) : null;
        JSONObject request = config.optJSONObject("request");
        JSONObject files = request != null ? request.optJSONObject("files") : null;
        if (files == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        List options = new ArrayList();
        HashSet<Integer> heights = new HashSet<>();
        JSONArray progressive = files.optJSONArray("progressive");
        for (int i = 0; progressive != null && i < progressive.length(); i++) {
            JSONObject file = progressive.optJSONObject(i);
            String fileUrl = file != null ? file.optString("url") : "";
            int height = file != null ? file.optInt("height") : 0;
            if (HttpUtils.isSecureUrl(fileUrl) && height > 0 && heights.add(height)) {
                int width = file.optInt("width");
                options.add(new PageVideoOption(fileUrl, String.valueOf(height), null, duration, Boolean.TRUE, null, null, null, null, null, width > 0 ? Integer.valueOf(width) : null, null, null, 7136));
            }
        }
        if (options.isEmpty()) {
            JSONObject hls = files.optJSONObject("hls");
            JSONObject cdns = hls != null ? hls.optJSONObject("cdns") : null;
            if (cdns != null) {
                JSONObject cdn = cdns.optJSONObject(hls.optString("default_cdn"));
                if (cdn == null) {
                    Iterator keys = cdns.keys();
                    cdn = keys.hasNext() ? cdns.optJSONObject((String) keys.next()) : null;
                }
                String masterUrl = cdn != null ? cdn.optString("url") : "";
                if (HttpUtils.isSecureUrl(masterUrl)) {
                    options = HlsPlaylistParser.parseVariants(masterUrl, HttpUtils.fetchText(masterUrl, url, "", 1048576, null, 112), duration);
                }
            }
        }
        if (options.isEmpty()) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        return new VideoInfo(title, CollectionUtils.sortedWith(options, new SortKeyComparator(29)), "", null, null, null, null, null, 248);
    }
}
