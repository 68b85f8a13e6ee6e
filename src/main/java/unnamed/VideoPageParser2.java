/*
 * Extracts video data from lesson pages. findSignPlayerLinks pulls secure sign-player iframe URLs
 * out of HTML. parseVideo loads one player page and turns the master playlist named in its
 * embedded config into a VideoInfo. mergeVariants loads several shares in parallel and joins their
 * options, and extractTitle supplies a title from og:title or <title>. parseVideo reports a
 * missing config as ResolverException, while mergeVariants returns null when nothing loaded.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class VideoPageParser2 {
    /** Matches sign-player iframe URLs in `src` or `data-iframe-src` attributes. */
    public static final RegexPattern SIGN_PLAYER_PATTERN = new RegexPattern("(?i)\\b(?:data-iframe-src|src)\\s*=\\s*(['\"])(https://[^'\"]+/sign-player/?\\?[^'\"]+)\\1");

    /** Page title from the `og:title` meta tag. */
    public static final RegexPattern OG_TITLE_PATTERN = new RegexPattern("(?is)<meta\\b[^>]*property\\s*=\\s*[\"']og:title[\"'][^>]*content\\s*=\\s*[\"']([^\"']*)[\"']");

    /** Fallback to `<title>` if `og:title` is not available. */
    public static final RegexPattern TITLE_PATTERN = new RegexPattern("(?is)<title[^>]*>(.*?)</title>");

    /** Lesson id assigned to `window.lessonId`. */
    public static final RegexPattern LESSON_ID_PATTERN = new RegexPattern("window\\.lessonId\\s*=\\s*[\"']?(\\d+)");

    /** Page phrases (Russian) saying that a lesson is not accessible. */
    public static final List LOCKED_LESSON_MARKERS = ArrayUtils.asList(new String[]{"\u0443\u0440\u043e\u043a \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d",
            "\u0443\u0440\u043e\u043a \u0432\u0430\u043c \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d",
            "\u043d\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u0430",
            "\u0434\u043e\u0441\u0442\u0443\u043f \u0437\u0430\u043a\u0440\u044b\u0442",
            "\u0434\u043e\u0441\u0442\u0443\u043f \u043a \u0443\u0440\u043e\u043a\u0443",
            "\u0441\u0442\u0430\u043d\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d",
            "\u043e\u0442\u043a\u0440\u043e\u0435\u0442\u0441\u044f \u043f\u043e\u0441\u043b\u0435",
            "\u0441\u043d\u0430\u0447\u0430\u043b\u0430 \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u0435"});

    /**
     * Loads the sign-player page, reads `masterPlaylistUrl`, `previewUrl` and `videoDuration`
     * from its `window.configs` object and builds the video from the master playlist.
     * The duration is filled into options that have none.
     */
    public static VideoInfo parseVideo(String url, String referer) {
        String html = HttpUtils.fetchText(url, referer, "", 4194304, null, 112);
        // The JSON is read from the first '{' at or after "window.configs". JSONTokener.nextValue
        // reads a single value, so the script text after the object is ignored.
        int configsIndex = StringUtils.indexOf(html, "window.configs", 0, false, 6);
        Triple config = null;
        if (configsIndex >= 0) {
            int braceIndex = StringUtils.indexOf(html, '{', configsIndex, 4);
            if (braceIndex >= 0) {
                Object parsed;
                try {
                    Object value = new JSONTokener(html.substring(braceIndex)).nextValue();
                    parsed = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (Throwable e) {
                    // A parse error becomes a failure value that is then treated like a non-object
                    // result. Malformed config therefore ends in the same ResolverException as a
                    // missing one.
                    parsed = ResultUtils.createFailure(e);
                }
                JSONObject json = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                if (json != null) {
                    String playlistUrl = json.optString("masterPlaylistUrl");
                    // A blank or non-secure playlist URL discards the whole config, while a
                    // non-secure preview URL only becomes null. A duration of 0 or less becomes
                    // null, and that includes a missing key, since optLong returns 0.
                    if (StringUtils.isBlank(playlistUrl) || !HttpUtils.isSecureUrl(playlistUrl)) {
                        playlistUrl = null;
                    }
                    if (playlistUrl != null) {
                        String previewUrl = json.optString("previewUrl");
                        if (!HttpUtils.isSecureUrl(previewUrl)) {
                            previewUrl = null;
                        }
                        long duration = json.optLong("videoDuration");
                        config = new Triple(playlistUrl, previewUrl, duration > 0L ? Long.valueOf(duration) : null);
                    }
                }
            }
        }
        if (config == null) {
            // Reached when the marker, the brace, a JSON object or a secure playlist URL is
            // missing.
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        String playlistUrl = (String) config.first;
        // The player page URL is sent as the referer for the playlist request.
        String playlist = HttpUtils.fetchText(playlistUrl, url, "", 4194304, null, 112);
        VideoInfo info = VideoPageParser.parseJsonPlaylist(playlistUrl, playlist, "", new WorkerAction(url, 15));
        String previewUrl = (String) config.second;
        List options = info.options;
        ArrayList list = new ArrayList<>(ListUtils.sizeOf(options));
        for (PageVideoOption option : (Iterable<PageVideoOption>) options) {
            // Only options with no duration of their own receive the page duration; options that
            // already have one are kept as they are.
            if (option.durationSeconds == null) {
                Long duration = (Long) config.third;
                if (duration != null) {
                    option = PageVideoOption.copy(option, null, null, duration, null, null, null, null, null, null, 8183);
                }
            }
            list.add(option);
        }
        // Builds the result from the parsed playlist, using the completed option list and the
        // config's preview URL.
        return VideoInfo.copy(info, null, list, null, null, previewUrl, 125);
    }

    /** Finds sign-player iframe URLs in the rendered HTML. */
    public static List findSignPlayerLinks(String text) {
        // Finds all matches, maps each, keeps those that isSecureUrl accepts, maps again and
        // collects the rest into a list. Text without matches yields an empty list.
        return SequenceUtils.toList(new MatchSequence(new FilteredSequence(new MatchSequence(RegexPattern.findAll(SIGN_PLAYER_PATTERN, text), new PipelineFunction(29), 6), true, new ActionDispatcher3(1, HttpUtils.INSTANCE, HttpUtils.class, "isSecureUrl", "isSecureUrl(Ljava/lang/String;)Z", 0, 0, 5)), new PipelineStepFunction(21), 0));
    }

    /** Extracts a page title using `og:title`, then falling back to `<title>`. */
    public static String extractTitle(String page) {
        MatchResult match = OG_TITLE_PATTERN.find(page);
        // og:title wins even when <title> appears earlier in the page.
        if (match == null) {
            match = TITLE_PATTERN.find(page);
        }
        if (match != null) {
            String capture = (String) ((MatchGroupList) match.getGroups()).get(1);
            if (capture != null) {
                String text = HttpUtils.cleanText(capture);
                // A missing capture, no match or a title that is empty after cleaning all give
                // null.
                return (text == null || text.length() <= 0) ? null : text;
            }
        }
        return null;
    }

    /**
     * Loads every share in parallel and merges the results into a single `VideoInfo`.
     * With several results each option is tagged with the 1-based index of its source.
     */
    public static VideoInfo mergeVariants(String url, String title, List shares) {
        // Null results are dropped, and if none remain the method returns null instead of an empty
        // VideoInfo.
        List results = CollectionUtils.filterNotNull(HttpUtils.parallelMap(shares, new WorkerAction(url, 14)));
        if (results.isEmpty()) {
            return null;
        }
        List items;
        // A single result keeps its options untouched. With several results the order is
        // preserved: all options of the first result come before those of the second.
        if (results.size() == 1) {
            items = ((VideoInfo) CollectionUtils.first(results)).options;
        } else {
            List items2 = new ArrayList();
            Iterator it = CollectionUtils.withIndex(results).iterator();
            while (it.hasNext()) {
                IndexedValue value = (IndexedValue) it.next();
                int i2 = value.index;
                VideoInfo videoInfo = (VideoInfo) value.value;
                List videoOptions = videoInfo.options;
                List getting = new ArrayList(ListUtils.sizeOf(videoOptions));
                for (Object obj : videoOptions) {
                    getting.add(PageVideoOption.copy((PageVideoOption) obj, null, null, null, null, null, null, null, Integer.valueOf(i2 + 1), null, 6143));
                }
                Helpers.appendAll(items2, getting);
            }
            items = items2;
        }
        // The title is the one passed in, and the preview URL comes from the last result in the
        // list.
        return new VideoInfo(title, items, "", null, null, null, null, ((VideoInfo) CollectionUtils.last(results)).previewUrl, 120);
    }
}
