/*
 * Accepts only https URLs on four Threads hosts and checks their paths against post, thread and
 * share patterns. isThreadsUrl accepts all three forms, but extractId returns the id only from
 * post and thread paths.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

public abstract class ThreadsUrlParser {

    /**
     * Entries are lowercase, and getAllowedPath lowercases the parsed host before the lookup.
     */
    public static final Set ALLOWED_HOSTS = ArrayUtils.setOf(new String[]{"threads.com", "www.threads.com", "threads.net", "www.threads.net"});
    public static final RegexPattern POST_PATTERN = new RegexPattern("^/@[\\w.]+/post/([A-Za-z0-9_-]{5,40})/?$");
    public static final RegexPattern THREAD_PATTERN = new RegexPattern("^/t/([A-Za-z0-9_-]{5,40})/?$");
    /**
     * This pattern has no capture group, so share links pass isThreadsUrl but give no id from
     * extractId.
     */
    public static final RegexPattern SHARE_PATTERN = new RegexPattern("^/share/[A-Za-z0-9_-]{3,40}/?$");

    public static String extractId(String value) {
        PlayerUtils.requireNotNullParameter(value, "value");
        String allowedPath = getAllowedPath(value);
        if (allowedPath == null) {
            return null;
        }
        RegexMatch match = POST_PATTERN.match(allowedPath);
        if (match == null) {
            match = THREAD_PATTERN.match(allowedPath);
        }
        if (match != null) {
            return (String) ((MatchGroupList) match.groups()).get(1);
        }
        return null;
    }

    public static boolean isThreadsUrl(String value) {
        PlayerUtils.requireNotNullParameter(value, "value");
        String allowedPath = getAllowedPath(value);
        return allowedPath != null && (POST_PATTERN.matches(allowedPath) || THREAD_PATTERN.matches(allowedPath) || SHARE_PATTERN.matches(allowedPath));
    }

    /**
     * Returns null instead of throwing for any input that does not parse as a URI after trimming,
     * does not have exactly the "https" scheme, or has a missing or unlisted host. Otherwise it
     * returns the decoded path, with no query or fragment, or "" when there is none.
     */
    public static String getAllowedPath(String str) {
        Object uri;
        try {
            uri = new URI(StringHelpers.trim(str).toString());
        } catch (Throwable th) {
            uri = ResultUtils.createFailure(th);
        }
        URI uri2 = (URI) (uri instanceof Failure2 ? null : uri);
        if (uri2 == null || !PlayerUtils.equalsNullable(uri2.getScheme(), "https")) {
            return null;
        }
        String host = uri2.getHost();
        if (host != null) {
            String lowerCase = host.toLowerCase(Locale.ROOT);
            PlayerUtils.requireNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            host = lowerCase;
        }
        if (!CollectionUtils.contains(ALLOWED_HOSTS, host)) {
            return null;
        }
        String path = uri2.getPath();
        return path == null ? "" : path;
    }
}
