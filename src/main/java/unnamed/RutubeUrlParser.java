package unnamed;

import java.net.URI;
import java.util.Locale;

public abstract class RutubeUrlParser {
    /**
     * A playlist path; group 1 is its numeric id.
     */
    public static final RegexPattern PLAYLIST_PATTERN = new RegexPattern("^/plst/(\\d{1,15})/?$");

    /**
     * Returns the id of an https Rutube playlist link, or null for any other input.
     */
    public static String extractId(String url) {
        Object parsed;
        try {
            parsed = new URI(StringUtils.trim(url).toString());
        } catch (Throwable e) {
            parsed = ResultUtils.createFailure(e);
        }
        URI uri = parsed instanceof Failure2 ? null : (URI) parsed;
        if (uri == null || !PlayerUtils.equalsNullable(uri.getScheme(), "https") || uri.getHost() == null
                || !ArrayUtils.setOf(new String[]{"rutube.ru", "www.rutube.ru", "m.rutube.ru"}).contains(uri.getHost().toLowerCase(Locale.ROOT))) {
            return null;
        }
        String path = uri.getPath();
        MatchResult matched = PLAYLIST_PATTERN.match(path == null ? "" : path);
        return matched != null ? (String) matched.groups().get(1) : null;
    }
}
