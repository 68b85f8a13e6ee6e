package unnamed;

/**
 * Shared HTML scraping patterns. In urlAttributePattern, \2 requires the same quote to close the
 * value, which is group 3.
 */
public abstract class HtmlPatterns {
    public static final RegexPattern nextDataPattern = new RegexPattern("(?s)<script id=\"__NEXT_DATA__\"[^>]*>(.*?)</script>");
    public static final RegexPattern iframePattern = new RegexPattern("(?is)<iframe\\b[^>]*>");
    public static final RegexPattern urlAttributePattern = new RegexPattern("(?i)\\b(src|data-url)\\s*=\\s*(['\"])(.*?)\\2");
}
