package unnamed;

/**
 * Shared HTML scraping patterns. In urlAttributePattern, \2 requires the same quote to close the
 * value, which is group 3.
 */
public abstract class HtmlPatterns {
    public static final RegexPattern nextDataPattern = new RegexPattern("(?s)<script id=\"__NEXT_DATA__\"[^>]*>(.*?)</script>");
    public static final RegexPattern iframePattern = new RegexPattern("(?is)<iframe\\b[^>]*>");
    public static final RegexPattern urlAttributePattern = new RegexPattern("(?i)\\b(src|data-url)\\s*=\\s*(['\"])(.*?)\\2");
    /**
     * Any tag carrying a src or data-url attribute, such as an embedded player in a post.
     */
    public static final RegexPattern linkPattern = new RegexPattern("(?is)<[a-z][a-z0-9-]*\\b[^>]*\\b(?:src|data-url)\\s*=[^>]*>");
    /**
     * An https HLS playlist link anywhere in a page; group 1 is the link.
     */
    public static final RegexPattern sourcePattern = new RegexPattern("(?i)(https://[^\\s\"'<>]+?\\.m3u8(?:\\?[^\\s\"'<>]*)?)");
    /**
     * The assignment before a page's player object (flashvars); the object starts right after
     * the match.
     */
    public static final RegexPattern playerPattern = new RegexPattern("\\bvar\\s+flashvars_\\w*\\s*=\\s*");
    /**
     * The assignment before an embedded array of video objects that carry a "vkey"; the array
     * starts right after the match.
     */
    public static final RegexPattern arrayPattern = new RegexPattern("[\\w$.]+\\s*=\\s*(?=\\[\\s*\\{[^\\]]*?\"vkey\")");
}
