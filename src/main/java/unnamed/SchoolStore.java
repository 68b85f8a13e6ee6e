/*
 * Keeps a per-origin record of school accounts in SharedPreferences and reads account details from
 * page HTML. parseAccountInfo extracts a user id and an optional display name into a NamedFlag.
 * updateSchool writes or removes that origin's entry in a "schools" JSON object stored under one
 * preference key, and hasSchoolAccount reads such an object back and checks for session cookies.
 * The static prefs field must be set before updateSchool has any effect. The URL helpers reduce
 * origins to lowercase hosts.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class SchoolStore {
   /**
    * Captures the numeric value, which may be negative, assigned to window.accountUserId in a page
    * script.
    */
   public static final RegexPattern USER_ID_PATTERN =
      new RegexPattern("window\\.accountUserId\\s*=\\s*(-?\\d+)");

   /**
    * Captures the value assigned to window.accountSafeUserName as a whole double-quoted literal,
    * including its quotes and backslash escapes, so it can later be decoded as JSON.
    */
   public static final RegexPattern USER_NAME_PATTERN =
      new RegexPattern("window\\.accountSafeUserName\\s*=\\s*(\"(?:[^\"\\\\]|\\\\.)*\")");

   public static final SchoolStore INSTANCE = new SchoolStore();

   /**
    * Volatile so that a value set on one thread is seen by updateSchool on another; while it is
    * null, updates are silently skipped.
    */
   public static volatile SharedPreferences prefs;

   /**
    * True only when the origin's cookies carry a non-empty PHPSESSID5 value; a missing cookie and
    * an empty value both give false.
    */
   public static boolean hasSession(String origin) {
      String sessionId = CommonUtils.getQueryParameter(CommonUtils.getCookies(origin), "PHPSESSID5");
      return sessionId == null || sessionId.length() == 0 ? false : true;
   }

   public static Map defaultHeaders() {
      return MapUtils.mapOf(new Pair3("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/130.0.0.0 Mobile Safari/537.36"), new Pair3("Accept", "text/html,application/xhtml+xml"), new Pair3("Accept-Language", ""));
   }

   public static String hostOf(String origin) {
      Object host;
      try {
         String rawHost = new URI(origin).getHost();
         if (rawHost != null) {
            host = rawHost.toLowerCase(Locale.ROOT);
         } else {
            host = null;
         }
      } catch (Throwable e) {
         host = ResultUtils.createFailure(e);
      }

      if (host instanceof Failure2) {
         host = null;
      }

      String lowerHost = (String)host;
      String result;
      if (lowerHost != null) {
         result = lowerHost;
      } else {
         result = "";
      }

      return result;
   }

   public static String httpsOrigin(String url) {
      Object parsed;
      try {
         parsed = new URI(StringUtils.trim(url).toString());
      } catch (Throwable e) {
         parsed = ResultUtils.createFailure(e);
      }

      if (parsed instanceof Failure2) {
         parsed = null;
      }

      URI uri = (URI)parsed;
      if (uri != null) {
         URI httpsUri;
         if (Intrinsics.areEqual(uri.getScheme(), "https")) {
            httpsUri = uri;
         } else {
            httpsUri = null;
         }

         uri = httpsUri;
         if (httpsUri != null) {
            String host = httpsUri.getHost();
            if (host != null && !StringUtils.isBlank(host)) {
               uri = httpsUri;
            } else {
               uri = null;
            }
         }

         if (uri != null) {
            return "https://" + uri.getHost().toLowerCase(Locale.ROOT);
         }
      }

      return null;
   }

   /**
    * An enabled visitor stores its name under the origin; a null name rewrites whatever string
    * optString finds there. A disabled visitor removes the origin. The whole object is serialized
    * again and saved with apply, so the disk write is asynchronous.
    */
   public static void updateSchool(String origin, NamedFlag visitor) {
      try {
         SharedPreferences preferences = prefs;
         if (preferences != null) {
            JSONObject schools = loadSchools(preferences);
            if (visitor.enabled) {
               String name = visitor.name;
               String value = name;
               if (name == null) {
                  value = schools.optString(origin);
               }

               schools.put(origin, value);
            } else {
               schools.remove(origin);
            }

            preferences.edit().putString("schools", schools.toString()).apply();
         }
      } catch (Throwable e) {
         // The JSONException from put, and any other failure, reaches the caller unchanged.
         throw rethrow(e);
      }
   }

   /**
    * A missing key and corrupt stored JSON both yield a fresh empty object, so callers never see a
    * parse error, and the next update overwrites the corrupt text.
    */
   public static JSONObject loadSchools(SharedPreferences prefs) {
      Object parsed;
      try {
         String stored = prefs.getString("schools", (String)null);
         parsed = new JSONObject(stored != null ? stored : "{}");
      } catch (Throwable e) {
         parsed = ResultUtils.createFailure(e);
      }

      if (parsed instanceof Failure2) {
         parsed = null;
      }

      JSONObject schools = (JSONObject)parsed;
      if (schools == null) {
         schools = new JSONObject();
      }

      return schools;
   }

   /**
    * Returns null when no user id is found or it does not parse as a long. Otherwise the flag is
    * enabled only for ids above zero, and the name is kept only for such ids, when it decodes and
    * trims to non-empty text. For example, id -1 gives a disabled flag with a null name.
    */
   public static NamedFlag parseAccountInfo(String html) {
      MatchResult idMatch = USER_ID_PATTERN.find(html);

      if (idMatch != null) {
         String idText = (String)((MatchGroupList)idMatch.a()).get(1);

         if (idText != null) {
            Long nApps = NumberParser2.parseLongOrNull(idText);
            if (nApps != null) {
               long apps = nApps;
               String userName = null;
               MatchResult nameMatch = USER_NAME_PATTERN.find(html);
               if (nameMatch != null) {
                  String jsnName = (String)((MatchGroupList)nameMatch.a()).get(1);
                  if (jsnName != null) {
                     Object jsonName;
                     try {
                        // Wrapping the captured literal as the value of a one-key JSON object lets
                        // org.json undo its escapes; a malformed literal becomes a failure and the
                        // name stays null.
                        jsonName = new JSONObject("{\"\":" + jsnName + "}").optString("");
                     } catch (Throwable e) {
                        jsonName = ResultUtils.createFailure(e);
                     }
                     if (jsonName instanceof Failure2) {
                        jsonName = null;
                     }

                     String rawName = (String) jsonName;
                     if (rawName != null) {
                        String trimmedName = StringUtils.trim(rawName).toString();
                        if (trimmedName != null && trimmedName.length() > 0 && apps > 0) {
                           userName = trimmedName;
                        }
                     }
                  }
               }
               return new NamedFlag(userName, apps > 0);
            }
         }
      }

      return null;
   }

   /**
    * Reads the schools object from a named preference file rather than from prefs. It keeps only
    * the keys for which hasSession reports a session cookie, then reports whether host is among
    * them. Keys are compared exactly, so host must equal the stored origin string.
    */
   public final boolean hasSchoolAccount(Context context, String host) {
      SharedPreferences preferences = context.getSharedPreferences("getcourse_account", 0);
      JSONObject schools = loadSchools(preferences);
      Iterator schoolKeys = schools.keys();
      Sequence keys = SequenceUtils.asSequence(schoolKeys);
      SchoolStore schoolStore = SchoolStore.this;
      // Wraps hasSession as the predicate that decides which stored keys are kept.
      ActionDispatcher3 hasSession = new ActionDispatcher3(1, schoolStore, SchoolStore.class, "hasSession", "hasSession(Ljava/lang/String;)Z", 0, 0, 4);
      FilteredSequence sessionKeys = new FilteredSequence(keys, true, hasSession);
      Map withSession = (Map)(new LinkedHashMap());
      FilteredIterator keyIterator = new FilteredIterator(sessionKeys);

      while (keyIterator.hasNext()) {
         Object key = keyIterator.next();
         withSession.put(key, schools.optString((String)key));
      }

      return withSession.containsKey(host);
   }

   // Lets the checked JSONException from JSONObject.put pass without a throws clause.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
