/*
 * Lists the search providers, each with a lookup key and a query URL prefix. search URL-encodes
 * the text as UTF-8 and adds it to the end of that prefix.
 */
package unnamed;

import java.net.URLEncoder;

public enum SearchEngine {
    YANDEX("yandex", "https://yandex.ru/search/?text="),
    GOOGLE("google", "https://www.google.com/search?q="),
    DUCKDUCKGO("duckduckgo", "https://duckduckgo.com/?q="),
    BING("bing", "https://www.bing.com/search?q=");

    private static final EnumEntries $ENTRIES = new EnumEntries(values());
    public static final SearchEngineCompanion Companion = new SearchEngineCompanion();
    private final String key;
    private final String query;

    private SearchEngine(String str, String str2) {
        this.key = str;
        this.query = str2;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return key;
    }

    public final String search(String str) {
        try {
            PlayerUtils.requireNotNullParameter(str, "text");
            // Form encoding turns spaces into + and escapes reserved characters, so "a b&c"
            // becomes a+b%26c.
            String strEncode = URLEncoder.encode(str, "UTF-8");
            return Strings.concat(this.query, strEncode);
        } catch (Throwable undeclared$) {
            // Checked exceptions such as UnsupportedEncodingException are rethrown without being
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
