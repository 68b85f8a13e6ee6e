/*
 * Recognises Instagram post and story links and pulls their identifiers out of the path. Each
 * lookup goes through match, which parses the trimmed URL, requires https and a host accepted by
 * isInstagramHost, then takes the first regex group; mediaId prefers a story id and otherwise
 * turns a post's shortcode into a decimal number.
 */
package unnamed;

import java.math.BigInteger;
import java.net.URI;

/**
 * Instagram post, reel and story links.
 */
public final class InstagramMedia {
    public static final InstagramMedia INSTANCE = new InstagramMedia();
    public static final RegexPattern POST_PATTERN = new RegexPattern("^/(?:[A-Za-z0-9_.]{1,30}/)?(?:p|reel|reels|tv)/([A-Za-z0-9_-]{5,40})/?$");
    public static final RegexPattern STORY_PATTERN = new RegexPattern("^/stories/[A-Za-z0-9_.]{1,30}/([0-9]{5,25})/?$");
    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    public static boolean isMedia(String url) {
        return extractShortcode(url) != null || extractStoryId(url) != null;
    }

    public static String extractShortcode(String url) {
        return match(POST_PATTERN, url);
    }

    public static String extractStoryId(String url) {
        return match(STORY_PATTERN, url);
    }

    /**
     * The numeric media id: a story link carries it, a post's shortcode encodes it in base 64
     * (only its first 11 characters count).
     */
    public static String mediaId(String url) {
        String storyId = extractStoryId(url);
        if (storyId != null) {
            return storyId;
        }
        String shortcode = extractShortcode(url);
        if (shortcode == null) {
            return null;
        }
        BigInteger id = BigInteger.ZERO;
        // Each character adds its 6-bit position in ALPHABET; e.g. shortcode "AAABA" leaves only
        // B's value 1, shifted left 6 bits, so 64.
        for (char c : shortcode.substring(0, Math.min(11, shortcode.length())).toCharArray()) {
            id = id.shiftLeft(6).add(BigInteger.valueOf(ALPHABET.indexOf(c)));
        }
        return id.toString();
    }

    static String match(RegexPattern pattern, String url) {
        Object parsed;
        try {
            parsed = new URI(StringUtils.trim(url).toString());
        } catch (Throwable e) {
            // Parse errors are captured as a failure value instead of thrown, so a malformed link
            // just yields null.
            parsed = ResultUtils.createFailure(e);
        }
        URI uri = parsed instanceof Failure2 ? null : (URI) parsed;
        if (uri == null || !PlayerUtils.equalsNullable(uri.getScheme(), "https") || !InstagramAccount.isInstagramHost(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        // A URI without a path is matched as an empty string, which neither pattern accepts.
        MatchResult matched = pattern.match(path == null ? "" : path);
        return matched != null ? (String) ((MatchGroupList) matched.groups()).get(1) : null;
    }
}
