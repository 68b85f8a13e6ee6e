/*
 * Recognises video links and finds iframe sources in HTML. parseVideoIds accepts only https URLs
 * with no user info and no explicit port on a host that isVideoHost allows. It reads the owner and
 * video ids from the path, from a clip reference in the query, or from query parameters when the
 * path is empty. findIframeSource scans a page's iframe tags relative to the page URL.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class UrlParser {

   /**
    * Matches a whole path such as "/video-12_34" or "/clip5_6/"; group 1 is the signed owner id
    * and group 2 is the item id.
    */
   public static final RegexPattern VIDEO_URL_PATTERN =
      new RegexPattern("^/(?:video|clip|live)(-?\\d+)_(\\d+)/?$");

   /**
    * Has the same id shape without the leading slash and allows any trailing path, as in
    * "clip-1_2/extra".
    */
   public static final RegexPattern CLIP_URL_PATTERN =
      new RegexPattern("^(?:video|clip)(-?\\d+)_(\\d+)(?:/.*)?$");

   /** Returns the owner/id pair parsed from a video URL, or null if it is not one. */
   public static Pair3 parseVideoIds(String value) {
      Object parsed;
      try {
         parsed = new URI(StringUtils.trim(value).toString());
      } catch (Throwable e) {
         parsed = ResultUtils.createFailure(e);
      }

      Pair3 result = null;
      URI uri = (URI)(parsed instanceof Failure2 ? null : parsed);
      // Any other scheme, embedded credentials, an explicit port or a host outside the list yields
      // null.
      if (uri != null
         && Intrinsics.areEqual(uri.getScheme(), "https")
         && uri.getUserInfo() == null
         && uri.getPort() == -1
         && UrlParser.isVideoHost(uri.getHost())) {
         if (Intrinsics.areEqual(uri.getPath(), "")) {
            // Group the query parameters by their name
            String rawQuery = uri.getRawQuery();
            List params = StringUtils.split(rawQuery != null ? rawQuery : "", new char[]{}, 6);
            Map byName = new LinkedHashMap();
            Iterator paramIterator = params.iterator();

            // Each raw name=value text is kept, grouped under its name. A parameter without '=' is
            // grouped under its whole text, and repeated names keep every occurrence in order.
            while (paramIterator.hasNext()) {
               Object param = paramIterator.next();
               String text = (String)param;
               String name = StringUtils.substringBefore(text, '=', text);
               List values = (List)byName.get(name);
               if (values == null) {
                  values = new ArrayList();
                  byName.put(name, values);
               }

               values.add(param);
            }

            List ownerValues = (List)byName.get("");
            if (ownerValues != null) {
               String ownerParam = (String)CollectionUtils.firstOrNull(ownerValues);
               if (ownerParam != null) {
                  String owner = StringUtils.substringAfter(ownerParam, '=', "");
                  List idValues = (List)byName.get("");
                  if (idValues != null) {
                     String idParam = (String)CollectionUtils.firstOrNull(idValues);
                     if (idParam != null) {
                        String id = StringUtils.substringAfter(idParam, '=', "");
                        Pair3 pair = new Pair3(owner, id);
                        Pattern ownerPattern = Pattern.compile("");
                        if (ownerPattern.matcher(owner).matches()) {
                           Pattern idPattern = Pattern.compile("");
                           if (idPattern.matcher(id).matches()) {
                              result = pair;
                           }
                        }

                        // Once an id parameter is found the method returns here, giving null when
                        // either pattern check rejects the owner or the id.
                        return result;
                     }
                  }
               }
            }
         } else {
            String path = uri.getPath();
            MatchResult match = VIDEO_URL_PATTERN.matchEntire(path == null ? "" : path);
            // When the path is not a video path, the first query parameter that passes the prefix
            // check is URL-decoded after its '=' and matched against CLIP_URL_PATTERN. For
            // example, a decoded value of "clip-5_7/x" gives owner "-5" and id "7".
            if (match == null) {
               // Fall back to a video reference carried in the query
               String rawQuery = uri.getRawQuery();
               Iterator paramIterator = StringUtils.split(rawQuery != null ? rawQuery : "", new char[]{}, 6).iterator();
               String found = null;

               while (paramIterator.hasNext()) {
                  String param = (String)paramIterator.next();
                  if (StringUtils2.startsWith(param, "", false)) {
                     found = param;
                     break;
                  }
               }

               if (found != null) {
                  Object decoded;
                  try {
                     decoded = URLDecoder.decode(StringUtils.substringAfter(found, '=', found), "UTF-8");
                  } catch (Throwable e) {
                     decoded = ResultUtils.createFailure(e);
                  }

                  // A decoding error leaves no match, so the method returns null.
                  String target = (String)(decoded instanceof Failure2 ? null : decoded);
                  if (target != null) {
                     match = CLIP_URL_PATTERN.matchEntire(target);
                  }
               }

               if (match == null) {
                  return result;
               }
            }

            Object owner = ((MatchGroupList)match.a()).get(1);
            Object id = ((MatchGroupList)match.a()).get(2);
            result = new Pair3(owner, id);
         }
      }

      return result;
   }

   /**
    * Returns null when the page URL cannot be parsed. Otherwise it finds every opening iframe tag,
    * case-insensitively and across lines, maps each one through CallbackAction with the page URI,
    * and returns the first mapped value, or null when there are no iframe tags.
    */
   public static String findIframeSource(String pageUrl, String html) {
      Object parsed;
      try {
         parsed = new URI(pageUrl);
      } catch (Throwable e) {
         parsed = ResultUtils.createFailure(e);
      }

      URI uri = (URI)(parsed instanceof Failure2 ? null : parsed);
      if (uri == null) {
         return null;
      } else {
         MatchSequence iframeTags = RegexPattern.findAll(new RegexPattern("(?is)<iframe\\b[^>]*>"), html);
         IntHolder2 tagText = new IntHolder2(7);
         IteratorFunction function = IteratorFunction.INSTANCE;
         return (String)SequenceUtils.firstOrNull(SequenceUtils.map(new MatchSequence(iframeTags, tagText), new CallbackAction(uri, 12)));
      }
   }

   public static boolean isVideoHost(String host) {
      if (host != null) {
         // Trailing dots are stripped after lowercasing, so "Example.COM." is compared as
         // "example.com".
         String trimmedHost = StringUtils.trimEnd(host.toLowerCase(Locale.ROOT), '.');

         if (trimmedHost != null) {
            List suffixes = ArrayUtils.asList(new String[]{"", "", ""});
            if (!suffixes.isEmpty()) {
               Iterator suffixIterator = suffixes.iterator();

               while (true) {
                  while (!suffixIterator.hasNext()) {
                     return false;
                  }

                  String suffix = (String)suffixIterator.next();
                  // A host passes when it equals a suffix or ends with a dot followed by that
                  // suffix. For a suffix s, "m." + s passes but "x" + s does not.
                  if (Intrinsics.areEqual(trimmedHost, suffix) || StringUtils2.endsWith(trimmedHost, "." + suffix, false)) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }
}
