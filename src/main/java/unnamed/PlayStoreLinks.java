/*
 * Pulls the id query parameter from an https app details URL whose scheme, host and path are
 * checked exactly. It returns null for any other input, an invalid id, or any parsing error.
 */
package unnamed;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

public abstract class PlayStoreLinks {
    public static final RegexPattern dottedNamePattern = new RegexPattern("[A-Za-z][A-Za-z0-9_]*(?:\\.[A-Za-z][A-Za-z0-9_]*)+");

    public static String playStoreId(String url) {
        // Reject URLs containing spaces or control characters.
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c <= ' ' || c == '\u007f') {
                return null;
            }
        }
        Object result;
        try {
            URI uri = new URI(url);
            // The authority must equal the host, which rules out a port or user info. No fragment
            // is allowed.
            if (!(StringUtils2.textEquals(uri.getScheme(), "https") && StringUtils2.textEquals(uri.getHost(), "play.google.com")
                    && StringUtils2.textEquals(uri.getRawAuthority(), uri.getHost())
                    && "/store/apps/details".equals(uri.getRawPath()) && uri.getRawFragment() == null)) {
                return null;
            }
            String rawQuery = uri.getRawQuery();
            if (rawQuery == null) {
                return null;
            }
            Iterable parts = StringUtils.split(rawQuery, new char[]{'&'}, 6);
            ArrayList params = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parts));
            for (String part : (Iterable<String>) parts) {
                // A part without '=' becomes a key with an empty value. Decoding turns '+' into a
                // space, and a bad escape throws, which is caught and yields null.
                String key = URLDecoder.decode(StringUtils.substringBefore(part, '=', part), "UTF-8");
                String value = URLDecoder.decode(StringUtils.substringAfter(part, '=', ""), "UTF-8");
                params.add(new Pair3(key, value));
            }
            for (Pair3 param : (ArrayList<Pair3>) params) {
                // Checked again after decoding, since escapes can produce control characters;
                // plain spaces pass here.
                String text = (String) param.first + (String) param.second;
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c < ' ' || c == '\u007f') {
                        return null;
                    }
                }
            }
            ArrayList ids = new ArrayList<>();
            for (Object param : params) {
                if ("id".equals(((Pair3) param).first)) {
                    ids.add(param);
                }
            }
            // Only the first id parameter counts; later duplicates are ignored.
            Pair3 idParam = (Pair3) ListUtils.firstOrNull(ids);
            String id = idParam != null ? (String) idParam.second : null;
            result = id != null && isValidId(id) ? id : null;
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        return (String) (!(result instanceof Failure2) ? result : null);
    }

    public static boolean isValidId(String value) {
        // At most 255 characters, with two or more dot-separated segments each starting with a
        // letter: ab.cd1 passes, while ab and ab.1c fail.
        return value.length() <= 255 && dottedNamePattern.matches(value);
    }
}
