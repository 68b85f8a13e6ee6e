/*
 * Resolves a kinescope.io page URL into playable video info. extractVideoId accepts only https
 * URLs on the kinescope host with a 6 to 64 character id path, and extractVideo refuses any URL it
 * rejects. extractVideo then downloads the page and parses the JSON object that follows the first
 * "playerOptions" text. From the first playlist entry it takes the first secure HLS source along
 * with its title, poster and duration. It then downloads that playlist, hands it to
 * VideoPageParser, and merges the page metadata into the result. Any missing step ends in a
 * ResolverException.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class KinescopeExtractor {
    /**
     * Group 1 is the video id; the path may be /ID or /embed/ID with an optional trailing slash,
     * e.g. /embed/abc123/ yields abc123.
     */
    public static final RegexPattern videoPathPattern = new RegexPattern("^/(?:embed/)?([A-Za-z0-9-]{6,64})/?$");
    /**
     * Group 1 captures the opening quote, and the backreference requires the same closing quote;
     * group 2 is the https kinescope.io iframe URL.
     */
    public static final RegexPattern iframePattern = new RegexPattern("(?is)<iframe\\b[^>]*\\bsrc\\s*=\\s*(['\"])(https://(?:www\\.)?kinescope\\.io/[^'\"]+)\\1");

    public static final VideoInfo extractVideo(String url, String referer) {
        PlayerUtils.requireNotNullParameter(referer, "referer");
        if (extractVideoId(url) == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        String page = HttpUtils.fetchText(url, referer, "", 1048576, null, 112);
        int optionsIndex = StringUtils.indexOf(page, "playerOptions", 0, false, 6);
        ApkDownloader metadata = null;
        if (optionsIndex >= 0) {
            // Parsing starts at the first brace after the marker, so text such as playerOptions =
            // {...} is read from its opening brace.
            int braceIndex = StringUtils.indexOf(page, '{', optionsIndex, 4);
            if (braceIndex >= 0) {
                Object parsed;
                try {
                    String json = page.substring(braceIndex);
                    PlayerUtils.requireNotNullNamed(json, "substring(...)");
                    // JSONTokener reads only the first value and leaves the rest of the page
                    // unread, so trailing script text does not break parsing; a value that is not
                    // an object becomes null.
                    Object next = new JSONTokener(json).nextValue();
                    parsed = next instanceof JSONObject ? next : null;
                } catch (Throwable th) {
                    parsed = ResultUtils.createFailure(th);
                }
                // A parse error is wrapped as a failure result and then treated exactly like
                // missing options.
                JSONObject playerOptions = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                if (playerOptions != null) {
                    JSONArray playlist = playerOptions.optJSONArray("playlist");
                    if (playlist != null) {
                        JSONObject entry = playlist.optJSONObject(0);
                        if (entry != null) {
                            JSONObject sources = entry.optJSONObject("sources");
                            if (sources != null) {
                                // First usable HLS source wins
                                String streamUrl = null;
                                // The key order sets priority: an hls source is preferred over a
                                // shakahls source.
                                Iterator it = ArrayUtils.asList(new String[]{"hls", "shakahls"}).iterator();
                                while (it.hasNext()) {
                                    JSONObject source = sources.optJSONObject((String) it.next());
                                    if (source != null) {
                                        String src = source.optString("src");
                                        // A null, blank or non-secure src is skipped and the next
                                        // key is tried.
                                        if (src != null && !StringUtils.isBlank(src) && HttpUtils.isSecureUrl(src)) {
                                            streamUrl = src;
                                            break;
                                        }
                                    }
                                }
                                if (streamUrl != null) {
                                    String title = HttpUtils.cleanText(entry.optString("title"));
                                    // A bare file name is not a useful title
                                    if (title != null && Pattern.compile("(?i).+\\.(mp4|mov|mkv|avi|webm)$").matcher(title).matches()) {
                                        title = null;
                                    }
                                    JSONObject poster = entry.optJSONObject("poster");
                                    JSONObject posterSource;
                                    String posterUrl;
                                    // The poster URL is nested two levels deep, at poster.src.src,
                                    // and is dropped unless every level exists and the URL is
                                    // secure.
                                    if (poster == null || (posterSource = poster.optJSONObject("src")) == null
                                            || (posterUrl = posterSource.optString("src")) == null || !HttpUtils.isSecureUrl(posterUrl)) {
                                        posterUrl = null;
                                    }
                                    Long duration = null;
                                    JSONObject meta = entry.optJSONObject("meta");
                                    if (meta != null) {
                                        // optDouble yields NaN for a missing or non-numeric value;
                                        // fractional seconds are truncated, e.g. 12.9 becomes 12.
                                        double seconds = meta.optDouble("duration");
                                        if (!Double.isNaN(seconds) && seconds > 0.0d) {
                                            duration = (long) seconds;
                                        }
                                    }
                                    // The four values are packed positionally and unpacked in the
                                    // same order after the null check.
                                    metadata = new ApkDownloader(streamUrl, title, posterUrl, duration);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any step of the lookup above found nothing usable.
        if (metadata == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        String streamUrl = (String) metadata.first;
        String title = (String) metadata.second;
        String posterUrl = (String) metadata.third;
        Long duration = (Long) metadata.fourth;
        String playlistText = HttpUtils.fetchText(streamUrl, referer, "", 1048576, null, 112);
        VideoInfo video = VideoPageParser.parseJsonPlaylist(streamUrl, playlistText, "", new WorkerAction(referer, 17));
        Iterable<PageVideoOption> iterable = video.options;
        ArrayList arrayList = new ArrayList(ListUtils.size(iterable));
        for (PageVideoOption option : iterable) {
            // Only options without their own duration receive the page-level duration; existing
            // values are kept.
            if (option.durationSeconds == null && duration != null) {
                option = PageVideoOption.copy(option, null, null, duration, null, null, null, null, null, null, 8183);
            }
            arrayList.add(option);
        }
        // The page title and poster are attached to the parsed result together with the adjusted
        // options.
        return VideoInfo.copy(video, title, arrayList, null, null, posterUrl, 124);
    }

    public static final String extractVideoId(String url) {
        PlayerUtils.requireNotNullParameter(url, "url");
        Object parsed;
        try {
            // The URL is trimmed before parsing; a syntax error yields a failure that becomes a
            // null uri.
            parsed = new URI(StringUtils.trim(url).toString());
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        URI uri = (URI) (parsed instanceof Failure2 ? null : parsed);
        if (uri != null && PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
            Set hosts = ArrayUtils.setOf(new String[]{"kinescope.io", "www.kinescope.io"});
            String host = uri.getHost();
            String lowerCase = host != null ? host.toLowerCase(Locale.ROOT) : null;
            if (CollectionUtils.contains(hosts, lowerCase)) {
                String path = uri.getPath();
                // A null path becomes an empty string, which the pattern never matches, giving a
                // null id.
                RegexMatch match = videoPathPattern.match(path == null ? "" : path);
                if (match != null) {
                    return (String) ((MatchGroupList) match.a()).get(1);
                }
            }
        }
        return null;
    }
}
