/*
 * Pulls a numeric video id out of https links on a fixed set of Yandex hosts. The id comes either
 * from a /video/preview/<id> path or from the filmId query parameter of a /video/search path.
 * Unparsable input, other schemes, hosts outside HOSTS, other paths, and filmId values that aren't
 * 5–25 digits all give null.
 */
package unnamed;

import java.net.URI;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public abstract class YandexVideoUrlParser {
    public static final Set HOSTS = ArrayUtils.setOf(new String[]{"ya.ru", "www.ya.ru", "yandex.ru", "www.yandex.ru", "yandex.by", "yandex.kz", "yandex.uz", "yandex.com"});
    public static final RegexPattern PREVIEW_PATTERN = new RegexPattern("^/video/(?:touch/)?preview/(\\d{5,25})/?$");
    public static final RegexPattern SEARCH_PATTERN = new RegexPattern("^/video/(?:touch/)?search/?$");
    public static final RegexPattern ID_PATTERN = new RegexPattern("\\d{5,25}");

    /** Returns the video id from a Yandex preview or search link, or null. */
    public static String extractVideoId(String value) {
        PlayerUtils.requireNotNullParameter(value, "value");
        Object result;
        try {
            result = new URI(StringUtils.trim(value).toString());
        } catch (Throwable e) {
            // A parse failure becomes a Failure2 value instead of propagating, and is then treated
            // as no URI.
            result = ResultUtils.createFailure(e);
        }
        URI uri = (URI) (result instanceof Failure2 ? null : result);
        if (uri != null && PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
            String host = uri.getHost();
            String lowerHost;
            if (host != null) {
                // The host is lowercased so "YANDEX.RU" matches. HOSTS holds exact names, so
                // subdomains other than the listed www forms don't match.
                lowerHost = host.toLowerCase(Locale.ROOT);
                PlayerUtils.requireNotNullNamed(lowerHost, "toLowerCase(...)");
            } else {
                lowerHost = null;
            }
            if (CollectionUtils.contains(HOSTS, lowerHost)) {
                String path = uri.getPath();
                if (path == null) {
                    path = "";
                }
                MatchResult match = PREVIEW_PATTERN.find(path);
                if (match != null) {
                    return (String) ((MatchGroupList) match.getGroupValues()).get(1);
                }
                if (SEARCH_PATTERN.matches(path)) {
                    String rawQuery = uri.getRawQuery();
                    // The raw query is split on '&', and the first part starting with "filmId=" is
                    // used. Example: "text=cat&filmId=98765" gives "98765".
                    Iterator iterator = StringUtils.split(rawQuery != null ? rawQuery : "", new char[]{'&'}, 6).iterator();
                    String filmParam = null;
                    while (iterator.hasNext()) {
                        String part = (String) iterator.next();
                        if (StringUtils2.startsWith(part, "filmId=", false)) {
                            filmParam = part;
                            break;
                        }
                    }
                    if (filmParam != null) {
                        String id = StringUtils.substringAfter(filmParam, '=', filmParam);
                        // The value must match ID_PATTERN, so a short value such as "123" gives
                        // null.
                        if (ID_PATTERN.matches(id)) {
                            return id;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
