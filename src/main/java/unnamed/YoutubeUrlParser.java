/*
 * Parses YouTube links with java.net.URI after trimming the input, and turns any parse error into
 * a false or null result. extractVideoId accepts only https links: /watch?v= and /shorts, /live,
 * /embed, /v or /e paths on listed hosts, plus youtu.be short links. The id must then pass
 * VIDEO_ID_PATTERN. extractPlaylistId takes the list query parameter from eligible https links and
 * rejects ids starting with RD. isYoutubeMusicUrl compares the lowercased host with
 * music.youtube.com.
 */
package unnamed;

import java.net.URI;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public abstract class YoutubeUrlParser {
    public static final RegexPattern VIDEO_ID_PATTERN = new RegexPattern("[A-Za-z0-9_-]{11}");
    public static final RegexPattern PLAYLIST_ID_PATTERN = new RegexPattern("[A-Za-z0-9_-]{12,64}");
    /**
     * Group 1 is the single path segment after the prefix, and a trailing slash is allowed.
     * Example: "/shorts/abcdefghijk/" gives "abcdefghijk".
     */
    public static final RegexPattern VIDEO_PATH_PATTERN = new RegexPattern("^/(?:shorts|live|embed|v|e)/([^/]+)/?$");
    /**
     * Hosts are compared exactly after lowercasing, so a subdomain not listed here, such as
     * gaming.youtube.com, is not accepted.
     */
    public static final Set YOUTUBE_HOSTS =
            ArrayUtils.setOf(new String[]{"youtube.com", "www.youtube.com", "m.youtube.com", "music.youtube.com", "youtube-nocookie.com", "www.youtube-nocookie.com"});

    public static boolean isYoutubeMusicUrl(String value) {
        PlayerUtils.requireNotNullParameter(value, "value");
        Object result = null;
        Object hostOrFailure;
        try {
            // No scheme check is made here. Input without a scheme, such as "music.youtube.com/x",
            // parses with a null host and gives false.
            String host = new URI(StringUtils.trim(value).toString()).getHost();
            if (host != null) {
                hostOrFailure = host.toLowerCase(Locale.ROOT);
                PlayerUtils.requireNotNullNamed(hostOrFailure, "toLowerCase(...)");
            } else {
                hostOrFailure = null;
            }
        } catch (Throwable e) {
            // Any Throwable, including URISyntaxException, becomes a Failure2, which is then
            // treated as no host.
            hostOrFailure = ResultUtils.createFailure(e);
        }
        if (!(hostOrFailure instanceof Failure2)) {
            result = hostOrFailure;
        }
        return PlayerUtils.equalsNullable(result, "music.youtube.com");
    }

    public static String extractVideoId(String value) {
        Object parsed;
        PlayerUtils.requireNotNullParameter(value, "value");
        try {
            parsed = new URI(StringUtils.trim(value).toString());
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        if (parsed instanceof Failure2) {
            parsed = null;
        }

        URI uri = (URI) parsed;

        // Only https is accepted, so http links return null.
        if (uri == null || !PlayerUtils.equalsNullable(uri.getScheme(), "https")) return null;
        
        var host = uri.getHost();
        if (host == null) return null;
        
        String lowerHost = host.toLowerCase(Locale.ROOT);
        PlayerUtils.requireNotNullNamed(lowerHost, "toLowerCase(...)");
        
        String candidate = null;
        if (YoutubeUrlParser.YOUTUBE_HOSTS.contains(lowerHost)) {
            if (PlayerUtils.equalsNullable(uri.getPath(), "/watch")) {
                candidate = getQueryParam(uri, "v");
            } else {
                String path = uri.getPath();
                String pathOrEmpty = path == null ? "" : path;
                MatchResult match = VIDEO_PATH_PATTERN.match(pathOrEmpty);
                if (match != null) {
                    candidate = (String)((MatchGroupList) match.groupValues()).get(1);
                }
            }
        } else if (lowerHost.equals("youtu.be") || lowerHost.equals("www.youtu.be")) {
            String path = uri.getPath();
            PlayerUtils.requireNotNullNamed(path, "getPath(...)");
            String substring = StringUtils.removePrefix(path, "/");
            candidate = (StringUtils.substringBefore(substring, '/', substring));
        }

        String matched = candidate;
        // Every candidate, whatever the route, must pass VIDEO_ID_PATTERN, or the result is null.
        return matched != null && VIDEO_ID_PATTERN.matches(matched) ? matched : null;
    }

    /**
     * Splits the raw query, still percent-encoded, on '&' and returns the text after the first '='
     * of the first pair whose key equals name. A matching key with no '=' gives "". Returns null
     * when there is no query or no pair matches. Example: "a=1&list=PLabc" with name "list" gives
     * "PLabc". Values are not decoded.
     */
    public final static String getQueryParam(URI uri, String name) {
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null) {
            Iterator it = StringUtils.split(rawQuery, new char[]{'&'}, 6).iterator();
            while (true) {
                if (!it.hasNext()) {
                    rawQuery = null;
                    break;
                }
                // rawQuery is reused to hold the current pair, and it ends as null when the loop
                // finds no match.
                rawQuery = (String) it.next();
                if (StringUtils.substringBefore(rawQuery, '=', rawQuery).equals(name)) {
                    break;
                }
            }
            
            String parameter = rawQuery;
            if (parameter != null) {
                return StringUtils.substringAfter(parameter, '=', "");
            }
        }
        return null;
    }

    public static String extractPlaylistId(String value) {
        Object parsed;
        URI uri;
        String playlistId = null;
        PlayerUtils.requireNotNullParameter(value, "value");
        try {
            parsed = new URI(StringUtils.trim(value).toString());
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        if (parsed instanceof Failure2) {
            parsed = null;
        }
        uri = (URI) parsed;
        if (uri != null && PlayerUtils.equalsNullable((Object) uri.getScheme(), (Object) "https")) {
            String host = uri.getHost();
            if (host != null) {
                String toLowerCase = host.toLowerCase(Locale.ROOT);
                PlayerUtils.requireNotNullNamed((Object) toLowerCase, "toLowerCase(...)");
                boolean eligible;
                // A short link is eligible only if extractVideoId accepts the whole input, so the
                // input is parsed a second time.
                if ((YOUTUBE_HOSTS.contains(toLowerCase) && (PlayerUtils.equalsNullable((Object) uri.getPath(), (Object) "/playlist") || PlayerUtils.equalsNullable((Object) uri.getPath(), (Object) "/watch"))) || (ArrayUtils.setOf(new String[]{"youtu.be", "www.youtu.be"}).contains(toLowerCase) && extractVideoId(value) != null)) {
                    eligible = true;
                } else {
                    eligible = false;
                }
                // The list parameter is always read, then dropped when the link is not eligible.
                Object queryParam = getQueryParam(uri, "list");
                if (!eligible) {
                    queryParam = null;
                }

                String valid = (String) queryParam;

                // "RD" lists are generated mixes and are not accepted
                if (valid != null && PLAYLIST_ID_PATTERN.matches(valid) && !StringUtils2.startsWith(valid, "RD", false)) {
                    playlistId = valid;
                }
            }
        }
        return playlistId;
    }
}
