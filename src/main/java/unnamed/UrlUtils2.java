/*
 * Decides whether address-bar text is a URL to open or a search. resolveInput trims the input and
 * sends it to the search engine if it has whitespace, a scheme other than http or https, or an
 * invalid authority. isValidAuthority checks the host and optional port that come before the path.
 * It accepts localhost, dotted IPv4, bracketed IPv6 or a dotted hostname, and uses isValidPort for
 * the port. The patterns are shared statics.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Validation and normalization of address-bar input.
 */
public abstract class UrlUtils2 {
    public static final RegexPattern schemePattern = new RegexPattern("^[a-zA-Z][a-zA-Z0-9+.-]*://");
    public static final RegexPattern ipv4Pattern  = new RegexPattern("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    public static final RegexPattern ipv6Pattern  = new RegexPattern("^\\[[0-9a-fA-F:.]+\\]$");

    /**
     * Needs at least one dot. Labels are letters or digits with inner hyphens, up to 63
     * characters. They are followed by a 2–63 letter top-level label or an xn-- label, with an
     * optional trailing dot. So example.com passes and example fails.
     */
    public static final RegexPattern hostnamePattern = new RegexPattern("^(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]{0,61}[\\p{L}\\p{N}])?\\.)+(?:\\p{L}{2,63}|xn--[a-zA-Z0-9-]{1,59})\\.?$");

    // Checks the host[:port] part that precedes the first '/', '?' or '#'.
    public static boolean isValidAuthority(String text) {
        PlayerUtils.requireNotNullParameter(text, "text");
        int length = text.length();
        int end = 0;
        while (true) {
            if (end >= length) {
                // -1 marks that no delimiter was found, so the whole text becomes the authority.
                end = -1;
                break;
            }
            char ch = text.charAt(end);
            if (ch == '/' || ch == '?' || ch == '#') {
                break;
            }
            end++;
        }
        String authority = text.substring(0, end < 0 ? text.length() : end);
        // An empty authority or any '@', which marks user info, is rejected.
        if (authority.length() != 0 && !StringHelpers.containsChar(authority, '@')) {
            if (!StringUtils2.startsWith(authority, "[", false)) {
                int colon = StringHelpers.indexOfChar(authority, ':', 0, 6);
                if (colon >= 0) {
                    // The port keeps its leading colon, which isValidPort expects; for example,
                    // host:8080 yields :8080.
                    String port = authority.substring(colon);
                    if (!isValidPort(port)) {
                        return false;
                    }
                    authority = authority.substring(0, colon);
                }
                if (!authority.equalsIgnoreCase("localhost")) {
                    RegexMatch match = ipv4Pattern.find(authority);
                    if (match == null) {
                        // Text that is not dotted IPv4, such as 999.1.1, falls to the hostname
                        // pattern, which rejects it because its last label is digits.
                        return hostnamePattern.matches(authority);
                    }
                    List octets = CollectionUtils.drop(1, match.groupValues());
                    if (!octets.isEmpty()) {
                        Iterator iterator = octets.iterator();
                        while (iterator.hasNext()) {
                            if (Integer.parseInt((String) iterator.next()) > 255) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
            // Bracketed IPv6 literal, optionally followed by a port.
            int close = StringHelpers.indexOfChar(authority, ']', 0, 6);
            if (close >= 0) {
                // For example, [::1]:8080 splits into host [::1] and rest :8080. A missing closing
                // bracket, or a non-empty rest that is not a valid port, returns false.
                int afterClose = close + 1;
                String host = authority.substring(0, afterClose);
                String rest = authority.substring(afterClose);
                if (rest.length() <= 0 || isValidPort(rest)) {
                    return ipv6Pattern.matches(host);
                }
            }
        }
        return false;
    }

    public static boolean isValidPort(String text) {
        int length = text.length();
        // A length of 2 to 6 including the colon allows one to five digits, so :123456 is rejected
        // before parsing and parseInt cannot overflow.
        if (2 <= length && length < 7 && text.charAt(0) == ':') {
            String digits = StringHelpers.drop(1, text);
            for (int i = 0; i < digits.length(); i++) {
                if (!Character.isDigit(digits.charAt(i))) {
                    return false;
                }
            }
            int port = Integer.parseInt(StringHelpers.drop(1, text));
            // :0 and :65536 fail; :1 through :65535 pass.
            return 1 <= port && port < 65536;
        }
        return false;
    }

    // Turns raw address-bar input into a URL to open, or into a search through the given engine.
    public static String resolveInput(String input, SearchEngine engine) {
        PlayerUtils.requireNotNullParameter(input, "input");
        PlayerUtils.requireNotNullParameter(engine, "engine");
        String v1 = StringHelpers.trim(input).toString();
        if (v1.length() == 0) {
            return null;
        }
        // Any inner whitespace makes the input a search query, as with hello world.
        for (int i = 0; i < v1.length(); ++i) {
            if (StringHelpers.isWhitespace(v1.charAt(i))) {
                return engine.search(v1);
            }
        }

        if (schemePattern.containsMatch(v1)) {
            String text = v1.toLowerCase(Locale.ROOT);
            return !StringUtils2.startsWith(text, "http://", false) && !StringUtils2.startsWith(text, "https://", false) ? engine.search(v1) : v1;
        }
        if (isValidAuthority(v1)) {
            return "https://" + v1;
        }
        return engine.search(v1);
    }
}
