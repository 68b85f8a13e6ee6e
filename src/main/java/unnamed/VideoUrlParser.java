/*
 * Pulls a video key out of a shared link. The link must be an https URI whose lowercased host
 * matches hostPattern. The key then comes from a /shorties/<key> or /embed/<key> path, or from the
 * viewkey query parameter of /view_video.php, and any other input yields null. Keys are 6 to 24
 * ASCII letters or digits; the path patterns reuse keyPattern's regex so all three forms accept
 * the same keys.
 */
package unnamed;

import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class VideoUrlParser {
    /**
     * Allows an optional two- or three-letter subdomain before the domain, matched against the
     * lowercased host.
     */
    public static final RegexPattern hostPattern = new RegexPattern("^(?:[a-z]{2,3}\\.)?pornhub\\.(?:com|org)$");
    public static final RegexPattern keyPattern = new RegexPattern("[A-Za-z0-9]{6,24}");

    public static final RegexPattern shortiesPattern;
    public static final RegexPattern embedPattern;

    public static String extractVideoKey(String value) {
        PlayerUtils.requireNotNullParameter(value, "value");
        Object result;
        try {
            // Input is trimmed before parsing; a parse failure is captured as a Failure2 result
            // and turns into null.
            result = new URI(StringUtils.trim(value).toString());
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        URI uri = result instanceof Failure2 ? null : (URI) result;
        if (uri == null) {
            return null;
        }
        // The scheme must be https, so http links and scheme-less strings return null.
        if (!PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
            uri = null;
        }
        if (uri == null) {
             return null;
        }
        String host = uri.getHost();
        String lowerCase = host != null ? host.toLowerCase(Locale.ROOT) : null;
        if (lowerCase == null || !hostPattern.matches(lowerCase)) {
            return null;
        }
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        // Shorties paths are tried before embed paths; group 1 of either match is the key.
        // Example: /embed/abc123/ yields abc123, and the trailing slash is optional.
        RegexMatch matchResult = shortiesPattern.find(path);
        if (matchResult == null) {
            matchResult = embedPattern.find(path);
        }
        if (matchResult != null) {
            return (String) ((MatchGroupList) matchResult.getGroupValues()).get(1);
        }
        if (path.equals("/view_video.php")) {
            String rawQuery = uri.getRawQuery();
            // The query is split on '&' with a limit of 6 parts. The first part starting with
            // viewkey= is used, and its value after the first '=' must fully match keyPattern.
            List queryParams = StringUtils.split(rawQuery != null ? rawQuery : "", new char[]{'&'}, 6);
            String match = null;
            Iterator iterator = queryParams.iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                Object next = iterator.next();
                if (StringUtils.startsWith((String) next, "viewkey=", false)) {
                    match = (String) next;
                    break;
                }
            }
            String param = match;
            if (param != null) {
                String substringAfter = StringUtils.substringAfter(param, '=', param);
                if (keyPattern.matches(substringAfter)) {
                    return substringAfter;
                }
                return null;
            }
        }
        return null;
    }

    static {
        // Textual order matters: keyPattern is initialised above this block, so its regex is
        // available when the path patterns are built.
        Pattern nativePattern = keyPattern.nativePattern;
        String pattern = nativePattern.pattern();
        PlayerUtils.requireNotNullNamed(pattern, "pattern(...)");
        String shortiesRegex = "^/shorties/(" + pattern + ")/?$";
        shortiesPattern = new RegexPattern(shortiesRegex);
        String embedKeyPattern = nativePattern.pattern();
        PlayerUtils.requireNotNullNamed(embedKeyPattern, "pattern(...)");
        String embedRegex = "^/embed/(" + embedKeyPattern + ")/?$";
        embedPattern = new RegexPattern(embedRegex);
    }
}
