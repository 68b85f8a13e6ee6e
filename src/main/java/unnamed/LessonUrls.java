/*
 * Recognizes lesson and course links in user-supplied text. extractLessonId wants https with a
 * host and a path fully matching lessonPathPattern, and takes the id from the path or an id query
 * parameter. isGetCourseUrl accepts any https URL with a lesson id, or a non-root path on
 * getcourse.ru, getcourse.io or their subdomains.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;

public abstract class LessonUrls {

    /**
     * Optional "/pl", the lesson view path, optional "/id/" plus 1 to 15 digits, optional trailing
     * slash: "/pl/teach/control/lesson/view/id/42/" gives "42".
     */
    public static final RegexPattern lessonPathPattern = new RegexPattern("^(?:/pl)?/teach/control/lesson/view(?:/id/([0-9]{1,15}))?/?$");

    /**
     * "a=1&id=45" yields "45"; "pid=5" and "id=5x" do not match.
     */
    public static final RegexPattern idQueryPattern = new RegexPattern("(?:^|&)id=([0-9]{1,15})(?:&|$)");

    public static String extractLessonId(String value) {
        URI uri;
        boolean isHttpsWithHost;
        PlayerUtils.requireNotNullParameter(value, "value");
        Object obj;
        try {
            obj = new URI(StringUtils.trim(value).toString());
        } catch (Throwable th) {
            obj = ResultUtils.createFailure(th);
        }
        // Parse errors become a Failure2 and then null, so malformed input returns null instead of
        // throwing.
        uri = obj instanceof Failure2 ? null : (URI) obj;
        if (uri == null) {
            return null;
        }
        if (PlayerUtils.equalsNullable(uri.getScheme(), "https") && uri.getHost() != null) {
            isHttpsWithHost = true;
        } else {
            isHttpsWithHost = false;
        }
        if (!isHttpsWithHost) {
            uri = null;
        }
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        MatchResult pathMatch = lessonPathPattern.matchEntire(path);
        if (pathMatch == null) {
            return null;
        }
        String str = (String) ((MatchGroupList) pathMatch.getGroupValues()).get(1);
        if (str.length() != 0) {
            return str;
        }
        // No id in the path: fall back to the "id" query parameter
        String rawQuery = uri.getRawQuery();
        if (rawQuery == null) {
            rawQuery = "";
        }
        MatchResult queryMatch = idQueryPattern.find(rawQuery);
        if (queryMatch == null) {
            return null;
        }
        return (String) ((MatchGroupList) queryMatch.getGroupValues()).get(1);
    }

    public static boolean isGetCourseUrl(String value) {
        URI uri;
        boolean hasPath;
        PlayerUtils.requireNotNullParameter(value, "value");
        Object obj;
        try {
            obj = new URI(StringUtils.trim(value).toString());
        } catch (Throwable th) {
            obj = ResultUtils.createFailure(th);
        }
        uri = obj instanceof Failure2 ? null : (URI) obj;
        if (uri == null) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
            uri = null;
        }
        if (uri == null) {
            return false;
        }
        // A lesson id counts on any https host, so this test comes before the host check.
        if (extractLessonId(value) != null) {
            return true;
        }
        String host = uri.getHost();
        String[] domains = {"getcourse.ru", "getcourse.io"};
        if (host == null) {
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.ROOT);
        PlayerUtils.requireNotNullNamed(lowerCase, "toLowerCase(...)");
        int i2 = 0;
        while (true) {
            if (i2 >= 2) {
                return false;
            }
            String str = domains[i2];
            // "school.getcourse.ru" matches as a subdomain, while "mygetcourse.ru" matches neither
            // form.
            if (lowerCase.equals(str) || StringUtils2.endsWith(lowerCase, "." + str, false)) {
                String path = uri.getPath();
                if (path == null) {
                    path = "";
                }
                if (StringUtils.trimChars(path, '/').length() > 0) {
                    hasPath = true;
                } else {
                    hasPath = false;
                }
                if (hasPath) {
                    return true;
                }
                return false;
            }
            i2++;
        }
    }
}
