/*
 * Extracts the channel name and numeric post id from a sponsr.ru link. It returns null for
 * anything that is not an https link to that host with a matching path. A URI syntax error is also
 * treated as no match rather than thrown.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

public abstract class SponsrUrlParser {
   /**
    * The path must be /channel/id, optionally followed by one more segment or a trailing slash.
    * For example, /somechan/12345/title/ gives the channel somechan and the id 12345.
    */
   public static final RegexPattern PATTERN = new RegexPattern("^/([A-Za-z0-9_.-]{1,64})/([0-9]{1,12})(?:/[^/]*)?/?$");

   public static Pair3 parseVideoUrl(String value) {
      PlayerUtils.requireNotNullParameter(value, "value");
      Object parsed;
      try {
         // Any exception from parsing is kept as a failure value, so a malformed link leads to the
         // null result.
         parsed = new URI(StringUtils.trim(value).toString());
      } catch (Throwable e) {
         parsed = ResultUtils.createFailure(e);
      }

      boolean failed = parsed instanceof Failure2;
      Pair3 pair = null;
      URI uri = (URI) (failed ? null : parsed);
      if (uri != null && PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
         Set hosts = ArrayUtils.setOf(new String[]{"sponsr.ru", "www.sponsr.ru"});
         String host = uri.getHost();
         String lowerHost;
         if (host != null) {
            // The host is lower-cased with the root locale, so Sponsr.RU matches the host set.
            lowerHost = host.toLowerCase(Locale.ROOT);
            PlayerUtils.requireNotNullNamed(lowerHost, "toLowerCase(...)");
         } else {
            lowerHost = null;
         }

         if (CollectionUtils.contains(hosts, lowerHost)) {
            // The raw path is matched, so percent-encoded characters stay encoded and fail the
            // channel's character set.
            String rawPath = uri.getRawPath();
            String path = rawPath == null ? "" : rawPath;
            RegexMatch match = PATTERN.matchEntire(path);
            if (match != null) {
               Object channel = ((MatchGroupList) match.getGroupValues()).get(1);
               Object postId = ((MatchGroupList) match.getGroupValues()).get(2);
               pair = new Pair3(channel, postId);
            }
         }
      }

      return pair;
   }
}
