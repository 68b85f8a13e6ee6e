/*
 * Reads Instagram sign-in state from the shared cookie store and queries Instagram's web API with
 * it. getSessionCookies is the source of truth for being signed in; requestJson performs each
 * authenticated GET, turns login redirects and login-required replies into LoginRequiredException,
 * and returns the parsed body only for 2xx replies. fetchDisplayName and fetchMediaInfo build on
 * requestJson, and fetchAndStoreAccountName caches the display name in the "instagram_account"
 * preferences that getSavedAccountName reads back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instagram sign-in state and account lookups through Instagram's web API.
 */
public final class InstagramAccount {
    public static final InstagramAccount INSTANCE = new InstagramAccount();

    /** Hosts within Instagram's own domain. */
    public static final List<String> INSTAGRAM_HOSTS = ArrayUtils.listOf(
            "instagram.com",
            "www.instagram.com",
            "i.instagram.com",
            "help.instagram.com"
    );

    /**
     * Matches the bare domain or any subdomain after lower-casing, so "I.Instagram.COM" passes
     * while "notinstagram.com" fails because the suffix includes the leading dot.
     */
    public static boolean isInstagramHost(String host) {
        if (host ==  null) return false;
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("instagram.com") || StringUtils2.endsWith(h, ".instagram.com", false);
    }

    public static String getSavedAccountName(Context context) {
        // Returns nothing while signed out even if a name was stored earlier.
        if (!isLoggedIn())
            return null;

        SharedPreferences prefs = context.getSharedPreferences("instagram_account", 0);
        return prefs.getString("name", null);
    }

    public static InstagramSession getSessionCookies() {
        String cookies = CommonUtils.getCookies("https://www.instagram.com");

        String session = CommonUtils.getQueryParameter(cookies, "sessionid");
        // A missing, empty or literally two-double-quote sessionid means no session; a missing
        // csrftoken only leaves the token null.
        if (session == null || session.length() <= 0 || session.equals("\"\"")) return null;

        String csrf = CommonUtils.getQueryParameter(cookies, "csrftoken");
        if (csrf == null || csrf.length() <= 0)
            csrf = null;

        return new InstagramSession(cookies, csrf);
    }

    public static boolean isLoggedIn() {
        return getSessionCookies() != null;
    }

    /**
     * Sends one authenticated request and returns the JSON object only for a 2xx status with a
     * parsable body, otherwise null. Being sent to a login page or told login is required throws
     * LoginRequiredException; other failures propagate unchanged through sneakyThrow, so callers
     * see I/O errors too.
     */
    public final JSONObject requestJson(InstagramSession session, String url) {
        try {
            Object appIdResult;
            try {
                appIdResult = ResolverHelpers.requireString("app_id", ResolverHelpers.getTwitchConfigSection("instagram"));
            } catch (Throwable e) {
                appIdResult = ResultUtils.createFailure(e);
            }
            // last-resort fallback when the configured app id can't be read
            String appId = (String) (appIdResult instanceof Failure2 ? "INSTAGRAM_APP_ID" : appIdResult);

            // Passes isInstagramHost as the host check, with a callback built from the app id and
            // session, to the shared redirect-following connection helper.
            HttpURLConnection connection = CommonUtils.openConnectionFollowingRedirects(url, null,
                    InstagramAccount::isInstagramHost,
                    new DispatchCallback(appId, session, 7));
            try {
                int status = connection.getResponseCode();
                String path = connection.getURL().getPath();
                // The final URL, after redirects, is checked, so a bounce to the login page is
                // reported even when its status is 200.
                if (StringUtils2.contains(path != null ? path : "", "/accounts/login", false))
                    throw new LoginRequiredException();

                // Error replies are read from the error stream so their JSON message can still be
                // examined below.
                InputStream stream = (status >= 400) ? connection.getErrorStream() : connection.getInputStream();
                String body = null;
                if (stream != null) {
                    Charset charset = TextCharsets.DEFAULT;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
                    try {
                        body = TextStreams.readText(reader);
                    } catch (Throwable e) {
                        Closeables.closeFinally(reader, e);
                        throw e;
                    }
                    reader.close();
                }
                Object parsed;
                try {
                    parsed = new JSONObject(body != null ? body : "");
                } catch (Throwable e) {
                    parsed = ResultUtils.createFailure(e);
                }
                // A non-JSON or empty body becomes a null json rather than an error, leaving the
                // status code to decide the outcome.
                JSONObject json = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                String message = (json == null) ? null : json.optString("message");
                message = message != null ? message : "";
                // A message starting with "wait", in any case, is never treated as login-required,
                // so a 401 carrying such a message returns null instead of throwing.
                if (!(StringUtils.startsWith(message, "wait", true)) &&
                        (status == 401 || (json != null && json.optBoolean("require_login")) || message.equals("login_required"))) {
                    throw new LoginRequiredException();
                }
                if (json != null && 200 <= status && status < 300) return json;
                else return null;
            } finally {
                connection.disconnect();
            }
        } catch (Throwable e) {
            // Rethrows the original exception without wrapping, checked or not, including
            // LoginRequiredException.
            throw sneakyThrow(e);
        }
    }

    public final String fetchDisplayName(InstagramSession session) throws JSONException {
        JSONObject json = requestJson(session, "https://www.instagram.com/api/v1/accounts/edit/web_form_data/");
        if (json == null) return null;
        JSONObject form = json.optJSONObject("form_data");
        if (form == null) return null;
        // The form's first_name is copied into full_name, so only that field feeds the name part.
        JSONObject account = new JSONObject()
                .put("full_name", form.optString("first_name"))
                .put("username", form.optString("username"));

        String full = account.optString("full_name");
        String name = StringUtils.trim(full).toString();

        String username = account.optString("username");
        String handle = StringUtils.isBlank(username) ? null : ("@" + username);

        // optString gives an empty string for a missing key, so a missing first_name falls through
        // to the handle alone.
        if (name.length() > 0 && handle != null) return name + " (" + handle + ")";
        else if (name.length() > 0) return name;
        else return handle;
    }

    /**
     * Looks up a media item and returns its first entry, or null when nothing readable came back.
     */
    public final JSONObject fetchMediaInfo(InstagramSession session, String mediaID) {
        PlayerUtils.requireNotNullParameter(session, "session");
        JSONObject json = requestJson(session, "https://www.instagram.com/api/v1/media/" + mediaID + "/info/");
        if (json == null) return null;
        JSONArray items = json.optJSONArray("items");
        return (items != null) ? items.optJSONObject(0) : null;
    }

    /**
     * Reads the signed-in account's display name and stores it; falls back to the stored name
     * when the lookup yields nothing.
     */
    public final String fetchAndStoreAccountName(Context context) {
        // Without a session nothing is fetched and null is returned, not the stored name.
        InstagramSession session = getSessionCookies();
        if (session == null) return null;
        Object result;
        try {
            result = fetchDisplayName(session);
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        String name = (String) (result instanceof Failure2 ? null : result);
        // Any failure, including LoginRequiredException, is swallowed here and the previously
        // stored name is returned instead; getSavedAccountName checks the cookies again.
        if (name == null) return getSavedAccountName(context);
        context.getSharedPreferences("instagram_account", 0).edit().putString("name", name).apply();
        return name;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
