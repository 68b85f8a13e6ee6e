package unnamed;

import java.net.URI;
import java.util.Locale;

public abstract class DzenUrlParser {
    /**
     * A watch, shorts or embed path; group 1 holds the publication id.
     */
    public static final RegexPattern VIDEO_PATTERN = new RegexPattern("^/(?:video/watch|shorts|embed)/([0-9a-f]{24})/?$");

    /**
     * Returns the publication id of an https link on dzen.ru or one of its subdomains, or null for
     * any other or unparsable input.
     */
    public static String extractVideoId(String url) {
        Object result;
        try {
            result = new URI(StringUtils.trim(url).toString());
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        URI uri = result instanceof Failure2 ? null : (URI) result;
        if (uri == null || !PlayerUtils.equalsNullable(uri.getScheme(), "https") || uri.getHost() == null) {
            return null;
        }
        String host = uri.getHost().toLowerCase(Locale.ROOT);
        if (!host.equals("dzen.ru") && !host.endsWith(".dzen.ru")) {
            return null;
        }
        String path = uri.getPath();
        MatchResult matched = VIDEO_PATTERN.match(path == null ? "" : path);
        return matched != null ? (String) ((MatchGroupList) matched.groups()).get(1) : null;
    }
}
