/*
 * URL helpers. normalizeUrl strips the fragment and tracking query parameters so that isSameUrl
 * can compare links. normalize unwraps Google redirect links, and baseUrl keeps only the scheme
 * and authority.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public abstract class UrlUtils {

    // Query parameters dropped on normalization, besides any "utm_" parameter
    public static final Set trackingParams = ArrayUtils.asSet(new String[]{"t", "time", "start", "timestamp", "parent-reqid", "q_source", "from", "ref", "si", "feature"});

    public static String normalizeUrl(String str) {
        Object obj;
        PlayerUtils.requireNotNullParameter(str, "url");
        try {
            // The fragment is cut before parsing; if the rest still fails to parse, that
            // fragment-free text is returned as is.
            obj = new URI(StringUtils.substringBefore(str, '#', str));
        } catch (Throwable th) {
            obj = ResultUtils.createFailure(th);
        }
        URI uri = (URI) (obj instanceof Failure2 ? null : obj);
        if (uri == null) {
            return StringUtils.substringBefore(str, '#', str);
        }
        String rawQuery = uri.getRawQuery();
        if (rawQuery == null) {
            rawQuery = "";
        }
        Iterable iterable = StringUtils.split(rawQuery, new char[]{'&'}, 6);
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : iterable) {
            Object obj3 = obj2;
            String str2 = (String) obj3;
            // The name is the text before the first '=', or the whole parameter when there is
            // none. It is lowercased, so "UTM_Source" and "T" are dropped as well.
            String substringBefore = StringUtils.substringBefore(str2, '=', str2);
            String lowerCase = substringBefore.toLowerCase(Locale.ROOT);
            PlayerUtils.requireNotNullNamed(lowerCase, "toLowerCase(...)");
            // Blank parameters are also dropped. For the query "utm_source=x&id=5&t=10", only
            // "id=5" survives, with its original order and encoding kept.
            if (!StringUtils.isBlank(str2) && !trackingParams.contains(lowerCase)) {
                if (!StringUtils.startsWith(lowerCase, "utm_", false)) {
                    arrayList.add(obj3);
                }
            }
        }
        String joinToString = CollectionUtils.joinToString(CollectionUtils.toList(arrayList), "&", null, null, null, 62);
        String scheme = uri.getScheme();
        // An opaque URI returns its raw scheme-specific part, so the filtered query is not used
        // for it.
        if (uri.isOpaque()) {
            return scheme + ":" + uri.getRawSchemeSpecificPart();
        }
        String rawAuthority = uri.getRawAuthority();
        // Writes "scheme:" when a scheme is present, and "//" plus the authority when a scheme or
        // authority exists; a relative path with neither gets no prefix.
        String prefix = (scheme == null ? "" : scheme + ":")
                + (scheme == null && rawAuthority == null ? "" : "//" + (rawAuthority == null ? "" : rawAuthority));
        Object rawPath = uri.getRawPath();
        if (rawPath == null) {
            rawPath = "";
        }
        // The question mark is added only when at least one parameter survived.
        return prefix + rawPath + (joinToString.length() == 0 ? "" : "?".concat(joinToString));
    }

    public static boolean isSameUrl(String a, String b) {
        // A null on either side gives false, even when both are null.
        if (a == null || b == null) {
            return false;
        }
        return PlayerUtils.equalsNullable(normalizeUrl(a), normalizeUrl(b));
    }

    /** A Google redirect link ("https://www.google.com/url?...&url=TARGET") gives its target. */
    public static String normalize(String url) {
        try {
            // Trimming applies only to parsing. Otherwise, or on a parse error, the untrimmed
            // input is returned.
            URI uri = new URI(url.trim());
            String host = uri.getHost();
            if (host != null && host.contains("google.") && "/url".equals(uri.getPath()) && uri.getRawQuery() != null) {
                for (String param : uri.getRawQuery().split("&")) {
                    if (param.startsWith("url=") || param.startsWith("q=")) {
                        // The first parameter named url or q wins; its value is percent-decoded as
                        // UTF-8, which also turns '+' into a space.
                        return URLDecoder.decode(param.substring(param.indexOf('=') + 1), "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            // Not a parsable link: kept as given
        }
        return url;
    }

    /** "scheme://host[:port]" of the link. */
    public static String baseUrl(String url) throws MediaException {
        try {
            URL parsed = new URL(url);
            // The authority keeps any user info and port.
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (MalformedURLException e) {
            throw new MediaException("Malformed url: " + url);
        }
    }
}
