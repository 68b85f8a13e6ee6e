/*
 * Pulls a numeric video ID out of a Facebook URL, or returns null. The input is trimmed and parsed
 * as a URI, and only https links on one of the listed hosts go further. The path is tried against
 * the reel pattern, then the videos pattern. If both fail, a /watch path has its raw query
 * searched for a v= parameter.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

public abstract class FacebookParser {
    public static final Set<String> facebookHosts = ArrayUtils.setOf(new String[]{"facebook.com", "www.facebook.com", "m.facebook.com", "web.facebook.com"});
    public static final RegexPattern reelPattern = new RegexPattern("^/reel/(\\d{5,25})/?$");
    public static final RegexPattern videosPattern = new RegexPattern("^/(?:[^/]+/)?videos/(?:[^/]+/)?(\\d{5,25})/?$");
    /**
     * Applied to the raw query, so v= must be a whole parameter: "a=1&v=12345" matches, but
     * "tv=12345" does not.
     */
    public static final RegexPattern watchPattern = new RegexPattern("(?:^|&)v=(\\d{5,25})(?:&|$)");
    public static final RegexPattern usernamePattern = new RegexPattern("^/[A-Za-z0-9_-]{4,20}/?$");
    public static final RegexPattern sharePattern = new RegexPattern("^/share/[vr]/[A-Za-z0-9_-]{4,30}/?$");

    public static String extractVideoId(String value) {
        PlayerUtils.requireNotNullParameter(value, "value");
        Object uriValue;
        try {
            uriValue = new URI(StringUtils.trim(value).toString());
        } catch (Throwable th) {
            uriValue = ResultUtils.createFailure(th);
        }
        // A parse failure becomes null here, so malformed input makes the method return null
        // instead of throwing.
        if (uriValue instanceof Failure2) {
            uriValue = null;
        }
        URI facebookUri = (URI) uriValue;
        if (facebookUri == null || !PlayerUtils.equalsNullable(facebookUri.getScheme(), "https")) {
            return null;
        }
        Object host = facebookUri.getHost();
        if (host != null) {
            host = ((String) host).toLowerCase(Locale.ROOT);
            PlayerUtils.requireNotNullNamed(host, "toLowerCase(...)");
        } else {
            host = null;
        }
        if (!CollectionUtils.contains(facebookHosts, host)) {
            return null;
        }
        String rawPath = facebookUri.getPath();
        if (rawPath == null) {
            rawPath = "";
        }
        MatchResult result = reelPattern.matchEntire(rawPath);
        // Whichever path pattern matches first, its group 1 is the ID; /reel/1234567/ yields
        // 1234567.
        if (result == null && (result = videosPattern.matchEntire(rawPath)) == null) {
            // Trailing slashes are stripped first, so /watch/ also counts as a watch link.
            if (!PlayerUtils.equalsNullable(StringUtils.trimEnd(rawPath, '/'), "/watch")) {
                return null;
            }
            rawPath = facebookUri.getRawQuery();
            if (rawPath == null) {
                rawPath = "";
            }
            MatchResult mr2 = watchPattern.find(rawPath);
            if (mr2 == null) {
                return null;
            }
            return (String) ((MatchGroupList) mr2.getGroupValues()).get(1);
        }
        return (String) ((MatchGroupList) result.getGroupValues()).get(1);
    }
}
