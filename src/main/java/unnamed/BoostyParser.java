package unnamed;

import java.net.URI;

public abstract class BoostyParser {
    /**
     * A post path: the blog name in group 1 and the post id in group 2.
     */
    public static final RegexPattern POST_PATTERN = new RegexPattern("^/([A-Za-z0-9_.-]{1,64})/posts/([0-9A-Fa-f-]{36})/?$");

    /**
     * Returns (blog, post id) for an https Boosty post link, or null for any other input.
     */
    public static Pair3 parseBoostyUrl(String value) {
        Object parsed;
        try {
            parsed = new URI(StringUtils.trim(value).toString());
        } catch (Throwable e) {
            parsed = ResultUtils.createFailure(e);
        }
        URI uri = parsed instanceof Failure2 ? null : (URI) parsed;
        if (uri == null || !PlayerUtils.equalsNullable(uri.getScheme(), "https") || !BoostySession.isBoostyHost(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        MatchResult matched = POST_PATTERN.match(path == null ? "" : path);
        if (matched == null) {
            return null;
        }
        MatchGroupList groups = (MatchGroupList) matched.groups();
        return new Pair3(groups.get(1), groups.get(2));
    }
}
