/*
 * Extracts a numeric video id from an https URL whose lowercased host matches HOST_PATTERN. The
 * /play/<id> path form is tried first, then the .html watch-page form. A parse failure, another
 * scheme, a host mismatch or a path mismatch all return null.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;

public abstract class FilmixUrlParser {
    public static final RegexPattern HOST_PATTERN = new RegexPattern("^(?:www\\.|m\\.)?filmix\\.[a-z]{2,}$");
    public static final RegexPattern PLAY_PATH_PATTERN = new RegexPattern("^/play/(\\d+)/?$");
    public static final RegexPattern WATCH_PATH_PATTERN = new RegexPattern("^/[a-z0-9_/-]*/(\\d+)-[^/]+\\.html$");

    public static String extractVideoId(String url) {
        Object result;
        try {
            result = new URI(StringUtils.trim(url).toString());
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        // A throwable during parsing becomes a Failure2 and then a null uri, so malformed input
        // returns null instead of throwing.
        URI uri = result instanceof Failure2 ? null : (URI) result;
        if (uri == null || !PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
            return null;
        }
        String host = uri.getHost();
        if (host != null) {
            host = host.toLowerCase(Locale.ROOT);
            PlayerUtils.requireNotNullNamed(host, "toLowerCase(...)");
        }
        // A URI without a host is tested as the empty string, which the host pattern cannot match.
        if (HOST_PATTERN.matches(host == null ? "" : host)) {
            String s = uri.getPath();
            if (s == null) s = "";

            MatchResult matched = PLAY_PATH_PATTERN.match(s);
            if (matched == null) {
                matched = WATCH_PATH_PATTERN.match(s);
            }

            if (matched != null) {
                // Group 1 holds the digits: the path /play/123/ gives 123, and
                // /films/drama/456-title.html gives 456.
                return (String) ((MatchGroupList) matched.groups()).get(1);
            }
        }
        return null;
    }
}
