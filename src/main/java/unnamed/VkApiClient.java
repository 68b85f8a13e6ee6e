/*
 * Finds a VK session cookie in the WebView CookieManager and uses its domain to call the VK API
 * for the user's display name and for video details. findSessionCookie picks the first of vk.ru
 * and vk.com that holds a live session cookie. callApi then exchanges it for a web access token
 * and sends the method call, with both steps going through requestJson. fetchUserName caches a
 * fetched name in the vk_account preferences and falls back to that name when the call fails.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.webkit.CookieManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the VK API with the session cookies of the in-app WebView.
 */
public final class VkApiClient {

    public static final VkApiClient INSTANCE = new VkApiClient();

    // Known VK hosts.
    public static final List vkHosts = ListUtils.listOf(new String[]{
            "vk.com", "m.vk.com", "id.vk.com", "login.vk.com",
            "vk.ru", "m.vk.ru", "id.vk.ru", "login.vk.ru",
            "vkvideo.ru", "m.vkvideo.ru"
    });

    public static boolean hasSession() {
        return findSessionCookie() != null;
    }

    public static String getStoredUserName(Context context) {
        // Returns null once the session cookie is gone, even if a name is still cached.
        return hasSession()
                ? context.getSharedPreferences("vk_account", Context.MODE_PRIVATE).getString("name", null)
                : null;
    }

    public static CookieSession findSessionCookie() {
        // vk.ru is tried before vk.com, so when both hold a session the vk.ru one is used.
        for (String domain : (Iterable<String>) CollectionUtils.asList(new String[]{"vk.ru", "vk.com"})) {
            String cookie = getCookie("https://" + domain);
            if (cookie != null) return new CookieSession(domain, cookie);
        }
        return null;
    }

    // Returns the cookie string only if it carries a live remixsid/remixnsid session.
    private static String getCookie(String url) {
        String cookie;
        try {
            cookie = CookieManager.getInstance().getCookie(url);
        } catch (Throwable e) {
            cookie = null;
        }
        if (cookie == null) return null;
        // Checks each name=value pair. For example, remixsid=DELETED; a=1 returns null, while
        // remixnsid=abc returns the whole cookie string.
        for (String part : (List<String>) StringUtils.split(cookie, new char[]{';'}, 6)) {
            String name = StringUtils.trim(StringUtils.substringBefore(part, '=', part)).toString();
            String value = StringUtils.trim(StringUtils.substringAfter(part, '=', "")).toString();
            if ((Intrinsics.areEqual(name, "remixsid") || Intrinsics.areEqual(name, "remixnsid")) && value.length() > 0 && !value.equals("DELETED")) {
                return cookie;
            }
        }
        return null;
    }

    public final String fetchUserName(Context context) {
        CookieSession session = findSessionCookie();
        if (session == null) return null;
        Object result;
        try {
            // Any throwable, including a missing token or an API error, becomes a failure and
            // leads to the cached name.
            result = getUserDisplayName(session);
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        final String userDisplayName = (String) (result instanceof Failure2 ? null : result);
        if (userDisplayName == null) {
            return getStoredUserName(context);
        }
        context.getSharedPreferences("vk_account", Context.MODE_PRIVATE).edit().putString("name", userDisplayName).apply();
        return userDisplayName;
    }

    public final HttpURLConnection openConnection(String url, byte[] body, Transformer tokenRefresh) throws IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        // Hands the URL, body and token-refresh transformer to openConnectionFollowingRedirects,
        // together with a callable bound to isVkHost.
        return CommonUtils.openConnectionFollowingRedirects(url, body,
                new ActionDispatcher3(1, this, VkApiClient.class, "isVkHost", "isVkHost(Ljava/lang/String;)Z", 0, 0, 18),
                tokenRefresh);
    }

    public final JSONObject requestJson(CookieSession session, String url, String body) throws IOException, JSONException {
        try {
            HttpURLConnection conn = openConnection(url, body.getBytes(TextCharsets.UTF_8), new WorkerAction(Strings.concat("https://", session.domain), 25));

            try {
                InputStream input = conn.getInputStream();
                Intrinsics.checkNotNullExpressionValue(input, "getInputStream(...)");
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, TextCharsets.UTF_8), 8192);
                final String responseText;
                // If reading fails, the reader is closed with that failure kept as the primary
                // error, which is then rethrown; otherwise the reader is closed before parsing.
                try {
                    responseText = TextStreams.readText(reader);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        MediaUtil.closeSuppressed(reader, th);
                        throw th2;
                    }
                }
                reader.close();
                return new JSONObject(responseText);
            } finally {
                // Disconnects whether reading and parsing succeed or fail.
                conn.disconnect();
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged rather than wrapping it.
            throw sneakyThrow(undeclared);
        }
    }

    public final JSONObject callApi(CookieSession session, String method, String params) throws IOException, JSONException {
        // Each call makes two requests: the first gets a web token from the login. host of the
        // session domain, and the second calls the method on the api. host of the same domain.
        String authUrl = "https://" + "login." + session.domain + "/?act=web_token";
        JSONObject response = requestJson(session, authUrl, "version=1&app_id=YOUR_VK_APP_ID");

        JSONObject tokenUrlRoot = response.optJSONObject("data");
        String accessToken = tokenUrlRoot != null ? tokenUrlRoot.optString("access_token") : null;
        // optString yields an empty string for an absent key, so blank tokens are treated like
        // missing ones and end in IOException.
        if (accessToken != null && StringUtils.isBlank(accessToken)) accessToken = null;
        if (accessToken == null)
            throw new IOException("No VK web token");
        String url = "https://" + "api." + session.domain + "/method/" + method
                + "?v=" + "5.289" + "&client_id=" + "YOUR_VK_APP_ID";
        JSONObject body = requestJson(session, url,
                params + "&access_token=" + accessToken);

        // An error object in an otherwise valid response is raised as an IOException carrying the
        // error's text.
        if (body.has("error")) {
            Object error = body.opt("error");
            throw new IOException("VK API " + error);
        }
        return body;
    }

    public final String getUserDisplayName(CookieSession session) throws IOException, JSONException {
        JSONObject response = callApi(session, "users.get", "fields=screen_name");

        JSONArray responses = response.optJSONArray("response");
        JSONObject user = responses != null ? responses.optJSONObject(0) : null;
        if (user != null) {
            List parts = new ArrayList();
            // Blank first or last names are dropped, so the join has no stray space. For example,
            // first name First, empty last name and screen_name x1 give First (@x1); only a screen
            // name gives @x1; neither gives null.
            for (Object obj : (Iterable) CollectionUtils.asList(new String[]{user.optString("first_name"), user.optString("last_name")})) {
                if (!StringUtils.isBlank((String) obj)) {
                    parts.add(obj);
                }
            }
            String name = IterableUtils.joinToString(parts, " ", null, null, null, 62);
            String screenName = user.optString("screen_name");
            Intrinsics.checkNotNull(screenName);
            String handle = !StringUtils.isBlank(screenName) ? "@" + screenName : null;
            if (name.length() > 0 && handle != null) return name + " (" + handle + ")";
            return name.length() > 0 ? name : handle;
        }
        return null;
    }

    public final JSONObject getVideoInfo(CookieSession session, String ownerId, String videoId) throws IOException, JSONException {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(ownerId, "owner");
        Intrinsics.checkNotNullParameter(videoId, "video");
        // Asks for one video by its owner_video pair and returns the first item of response.items,
        // or null when the response has none.
        JSONObject response = callApi(session, "video.get", "videos=" + ownerId + "_" + videoId);

        JSONObject result = response.optJSONObject("response");
        JSONArray items = result != null ? result.optJSONArray("items") : null;
        return items != null ? items.optJSONObject(0) : null;
    }

    // Rethrows any throwable unchanged, bypassing checked-exception rules.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into no check, so the original throwable escapes; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
