/*
 * Extracts the numeric video id from an ok.ru video or embed page link, and returns null for any
 * input that is not such a link.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

public abstract class OkRuVideoUrlParser {
    public static final RegexPattern VIDEO_PATTERN =
        new RegexPattern("^/(?:video|videoembed)/(\\d+)/?$");

    public static String extractVideoId(String videoUrl) {
        Object parseResult;
        try {
            parseResult = new URI(StringUtils.trim(videoUrl).toString());
        } catch (Throwable e) {
            parseResult = ResultUtils.createFailure(e);
        }
        // A malformed URI is captured as a failure and becomes null here instead of throwing.
        URI parsed = (URI) (parseResult instanceof Failure2 ? null : parseResult);
        String videoId = null;
        if (parsed != null && PlayerUtils.equalsNullable(parsed.getScheme(), "https")) {
            Set hosts = ArrayUtils.setOf(new String[]{"ok.ru", "www.ok.ru", "m.ok.ru"});
            String host = parsed.getHost();
            String lowerHost = host != null ? host.toLowerCase(Locale.ROOT) : null;
            if (CollectionUtils.contains(hosts, lowerHost)) {
                String rawPath = parsed.getPath();
                String path = rawPath == null ? "" : rawPath;
                // getPath leaves out the query, so "/videoembed/12345/?autoplay=1" gives the path
                // "/videoembed/12345/" and group 1 "12345", while "/video/abc" finds no match.
                RegexMatch matcher = VIDEO_PATTERN.find(path);
                if (matcher != null) {
                    videoId = (String) ((MatchGroupList) matcher.groups()).get(1);
                }
            }
        }
        return videoId;
    }
}
