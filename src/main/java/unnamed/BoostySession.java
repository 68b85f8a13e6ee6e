/*
 * Keeps a Boosty login in the WebView cookie store and uses it for API calls. getStoredSession
 * reads the "auth" cookie for boosty.to, URL-decodes it as JSON and pairs it with the "_clientId"
 * cookie value, ignoring tokens already listed in endedTokens. refreshSession opens a URL with the
 * stored access token; when the reply looks expired, it exchanges the refresh token at the OAuth
 * endpoint, writes the updated JSON back into the auth cookie and retries once; otherwise it
 * clears the session and throws SessionExpiredException. fetchUserName builds on this and caches
 * the name in the "boosty_account" preferences, which signOut clears together with cookies and web
 * storage.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import app.hedgehog.grabber.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class BoostySession {

    /**
     * The two hosts whose cookies clearSession wipes.
     */
    public static final List boostyDomains;
    /**
     * Access tokens of cleared sessions; it is synchronized for use from several threads, and this
     * class only adds to it. getStoredSession rejects any cookie session whose token is here, so a
     * leftover auth cookie no longer counts as a login.
     */
    public static final Set endedTokens;

    /**
     * Records the token before wiping cookies, so the session is rejected even while an auth
     * cookie is still readable. A null holder skips only that step. A failure from WebStorage is
     * wrapped and discarded, so clearing never throws for it.
     */
    public static void clearSession(MultiTypeHolder accessToken) {
        if (accessToken != null) {
            Set set = endedTokens;
            set.add(accessToken.getAccessToken());
        }

        CommonUtils.clearCookies(boostyDomains);

        try {
            WebStorage.getInstance().deleteOrigin("https://boosty.to");
        } catch (Throwable e) {
            ResultUtils.createFailure(e);
        }
    }

    /**
     * Returns a (status code, body) pair from readResponse. Any exception, checked or not, is
     * rethrown unchanged through sneakyThrow.
     */
    public static Pair3 refreshSession(String url, MultiTypeHolder accessToken) throws IOException {
        try {
            JSONObject authJson = (JSONObject) accessToken.first;
            String currentToken = accessToken.getAccessToken();

            Pair3 pair = readResponse(RedirectingHttp.openFollowingRedirects(
                    url, null, null, null, null, new WorkerAction(currentToken, 0), 30
            ));
            // A reply that is not expired, for example a 200 or a 404, is returned as is with no
            // refresh attempt.
            if (!isSessionExpired(((Number) pair.first).intValue(), (String) pair.second)) {
                return pair;
            }

            String refreshToken = authJson.optString("refreshToken");
            // A blank refresh token counts as absent; the request is then not retried, and the
            // session is cleared.
            if (StringUtils.isBlank(refreshToken)) {
                refreshToken = null;
            }

            Pair3 retried = null;
            MultiTypeHolder refreshed = null;
            if (refreshToken != null) {
                String secondary = (String) accessToken.second;
                // The client id from the holder is sent as device_id; without it no refresh is
                // tried.
                if (secondary != null) {
                    List result = ArrayUtils.asList(
                            new Pair3[]{
                                    new Pair3("device_id", secondary),
                                    new Pair3("grant_type", "refresh_token"),
                                    new Pair3("refresh_token", refreshToken),
                                    new Pair3("device_os", "web_mobile")
                            }
                    );
                    String form = CollectionUtils.joinToString(result, "&", null, null, new PipelineFunction(4), 30);
                    Charset charset = TextCharsets.UTF_8;
                    // The joined form is sent as the request body in UTF-8.
                    byte[] body = form.getBytes(charset);

                    HttpURLConnection connection = RedirectingHttp.openFollowingRedirects(
                            "https://api.boosty.to/oauth/token/", null, null, body, null, new PipelineFunction(5), 22
                    );

                    String response = null;
                    try {
                        int responseCode = connection.getResponseCode();
                        // Only a 2xx reply body is read; any other code leaves response null,
                        // which later clears the session.
                        if (200 <= responseCode && responseCode < 300) {
                            InputStream responseStream = connection.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, charset), 8192);
                            try {
                                response = TextStreams.readText(reader);
                            } catch (Throwable e) {
                                MediaUtil.closeSuppressed(reader, e);
                                throw e;
                            }
                            reader.close();
                        }
                    } finally {
                        // The connection is closed even if reading the body throws.
                        connection.disconnect();
                    }

                    if (response != null) {
                        JSONObject tokenJson = new JSONObject(response);
                        long now = System.currentTimeMillis();
                        String newAccessToken = tokenJson.optString("access_token");
                        if (StringUtils.isBlank(newAccessToken)) {
                            newAccessToken = null;
                        }

                        JSONObject updated;
                        if (newAccessToken == null) {
                            updated = null;
                        } else {
                            // Copies the old auth JSON through a string round trip, so the
                            // caller's object is not changed and fields other than the tokens and
                            // expiry carry over.
                            updated = new JSONObject(authJson.toString()).put("accessToken", newAccessToken);
                            String newRefreshToken = tokenJson.optString("refresh_token");
                            if (StringUtils.isBlank(newRefreshToken)) {
                                newRefreshToken = null;
                            }
                            if (newRefreshToken != null) {
                                updated.put("refreshToken", newRefreshToken);
                            }
                            long expiresIn = tokenJson.optLong("expires_in");
                            // expires_in is in seconds: 3600 gives expiresAt = now + 3,600,000 ms.
                            // A missing or zero value keeps any old expiresAt.
                            if (expiresIn > 0L) {
                                updated.put("expiresAt", expiresIn * 1000 + now);
                            }
                        }

                        if (updated != null) {
                            CookieManager cookieManager = CookieManager.getInstance();
                            String encoded = URLEncoder.encode(updated.toString(), "UTF-8");
                            // URLEncoder writes spaces as "+"; they become "%20" here, and
                            // parseSession's URLDecoder reads either form back.
                            String cookieValue = StringUtils2.replace(encoded, "+", "%20");
                            long expiresAt = updated.optLong("expiresAt");
                            // With no expiry in the JSON, the cookie lifetime counts from the
                            // current time.
                            long expiryBase = expiresAt > 0L ? expiresAt : System.currentTimeMillis();
                            // Formats the cookie Expires date as an HTTP date in GMT with English
                            // day and month names.
                            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            // The cookie expires 21 days after the token.
                            cookieManager.setCookie("https://boosty.to",
                                    Strings.concat("auth=", cookieValue, "; Domain=boosty.to; Path=/; Expires=",
                                            format.format(new Date(expiryBase + 1814400000L)), "; Secure; SameSite=None"));
                            // Writes the new cookie to storage at once, so later getStoredSession
                            // calls see the refreshed token.
                            cookieManager.flush();
                            refreshed = new MultiTypeHolder(updated, secondary);
                        }
                    }
                }
            }

            // The request is retried just once, with the new token.
            if (refreshed != null) {
                String refreshedToken = refreshed.getAccessToken();
                retried = readResponse(RedirectingHttp.openFollowingRedirects(
                        url, null, null, null, null, new WorkerAction(refreshedToken, 0), 30
                ));
            }

            // A null retry means the refresh failed. The old holder is passed to clearSession, so
            // its token goes into endedTokens.
            if (retried == null || isSessionExpired(((Number) retried.first).intValue(), (String) retried.second)) {
                clearSession(accessToken);
                throw new SessionExpiredException("Boosty session expired");
            }
            return retried;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares case-insensitively: "boosty.to" and "API.Boosty.to" match, while "notboosty.to"
     * does not because the suffix needs a leading dot. null gives false.
     */
    public static boolean isBoostyHost(String host) {
        String boostyHost = "boosty.to";
        if (host != null) {
            String lowerHost = host.toLowerCase(Locale.ROOT);
            if (lowerHost.equals(boostyHost) || StringUtils2.endsWith(lowerHost, "." + boostyHost, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached name only while getStoredSession still finds a usable session.
     */
    public static String getCachedName(Context context) {
        if (!isLoggedIn()) {
            return null;
        }

        return context.getSharedPreferences("boosty_account", 0).getString("name", null);
    }

    /**
     * Reads the whole body into memory, then decodes it as UTF-8, and disconnects in every case.
     */
    public static Pair3 readResponse(HttpURLConnection connection) {
        try {
            try {
                int responseCode = connection.getResponseCode();
                InputStream responseStream;
                // Codes of 400 and above carry their body on the error stream.
                if (responseCode >= 400) {
                    responseStream = connection.getErrorStream();
                } else {
                    responseStream = connection.getInputStream();
                }

                byte[] bytes;
                // A missing stream yields an empty body rather than an error.
                if (responseStream == null) {
                    bytes = new byte[0];
                } else {
                    try {
                        // The buffer starts at least 8192 bytes large, or larger if the stream
                        // reports more available.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, responseStream.available()));
                        kotlin.io.ByteStreamsKt.copyTo(responseStream, buffer, 8192);
                        bytes = buffer.toByteArray();
                    } catch (Throwable e) {
                        MediaUtil.closeSuppressed(responseStream, e);
                        throw e;
                    }
                    responseStream.close();
                }

                // Responses above 2 MiB are rejected.
                if (bytes.length > 2097152) {
                    throw new ResolverException(R.string.error_too_large, new Object[0], null, null, 12);
                }
                Integer code = responseCode;
                return new Pair3(code, new String(bytes, TextCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Makes a network call through refreshSession; on success it stores the name and returns it.
     */
    public static String fetchUserName(Context context) {
        MultiTypeHolder session = getStoredSession();
        if (session == null) {
            return null;
        }

        Object result;
        try {
            Pair3 resp = refreshSession("https://api.boosty.to/v1/user/current", session);
            int statusCode = ((Number) resp.first).intValue();
            String body = (String) resp.second;
            if (200 <= statusCode && statusCode < 300) {
                JSONObject json = new JSONObject(body);
                JSONObject jsonOb = json.optJSONObject("user");
                // The name comes from a nested "user" object when present, otherwise from the top
                // level, and is trimmed.
                String trimmed = StringUtils.trim((jsonOb != null ? jsonOb : json).optString("name")).toString();
                result = trimmed;
                if (trimmed.length() <= 0) {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable e) {
            // Any error is turned into a failure value. This includes SessionExpiredException,
            // which has already cleared the session, so the fallback to getCachedName then returns
            // null.
            result = ResultUtils.createFailure(e);
        }

        String name = (String) (!(result instanceof Failure2) ? result : null);
        if (name == null) {
            return getCachedName(context);
        }
        // Saves the new name, so later calls that fail can still return it while the session stays
        // valid.
        context.getSharedPreferences("boosty_account", 0).edit().putString("name", name).apply();
        return name;
    }

    /**
     * Sends the access token, device id and device_os as a query string on the OAuth token URL. A
     * missing device id is sent as an empty value.
     */
    public static void revokeToken(MultiTypeHolder accessToken) throws IOException {
        String token = accessToken.getAccessToken();
        Pair3 tokenPair = new Pair3("access_token", token);
        String secondary = (String) accessToken.second;
        String deviceId = secondary == null ? "" : secondary;

        List result = ArrayUtils.asList(new Pair3[]{
                tokenPair,
                new Pair3("device_id", deviceId),
                new Pair3("device_os", "web_mobile")
        });
        String form = CollectionUtils.joinToString(result, "&", null, null, new PipelineFunction(6), 30);
        Set redirectCodes = RedirectingHttp.REDIRECT_CODES;

        HttpURLConnection connection = RedirectingHttp.openFollowingRedirects(
                Strings.concatUrl("https://api.boosty.to/oauth/token?", form),
                null, null, null, null, new PipelineFunction(7), 30
        );

        try {
            // The response code is read only so the request completes; its value is ignored.
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns null when the cookie store throws, when no usable auth cookie exists, or when the
     * token was ended by clearSession.
     */
    public static MultiTypeHolder getStoredSession() {
        Object cookie;
        try {
            cookie = CookieManager.getInstance().getCookie("https://boosty.to");
        } catch (Throwable e) {
            cookie = ResultUtils.createFailure(e);
        }

        String cookieHeader = (String) (cookie instanceof Failure2 ? null : cookie);
        MultiTypeHolder session = parseSession(cookieHeader == null ? "" : cookieHeader);

        return (session != null && !endedTokens.contains(session.getAccessToken())) ? session : null;
    }

    /**
     * Returns a holder only if "auth" URL-decodes to JSON with a non-blank accessToken. The second
     * value is the "_clientId" cookie, or null when it is missing or empty.
     */
    public static MultiTypeHolder parseSession(String cookie) {
        String auth = CommonUtils.getQueryParameter(cookie, "auth");
        String result = null;
        if (auth != null) {
            if (auth.length() <= 0) {
                auth = null;
            }
            if (auth != null) {
                Object parsed;
                try {
                    parsed = new JSONObject(URLDecoder.decode(auth, "UTF-8"));
                } catch (Throwable e) {
                    parsed = ResultUtils.createFailure(e);
                }

                JSONObject authObj = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                if (authObj != null) {
                    String token = authObj.optString("accessToken");
                    if (!StringUtils.isBlank(token)) {
                        String clientId = CommonUtils.getQueryParameter(cookie, "_clientId");
                        if (clientId != null && clientId.length() > 0) {
                            result = clientId;
                        }
                        return new MultiTypeHolder(authObj, result);
                    }
                }
            }
        }

        return null;
    }

    public static void signOut(Context context) {
        // Reads the session before clearing, because clearSession removes the cookie it comes
        // from.
        MultiTypeHolder currentSession = getStoredSession();
        // Clears the cached name along with any other account preferences.
        context.getSharedPreferences("boosty_account", 0).edit().clear().apply();
        clearSession(currentSession);
        if (currentSession != null) {
            // The earlier session is handed to a new thread, so the caller does not wait on it.
            Thread revokeThread = new Thread(new Logger2(currentSession, 4));
            revokeThread.start();
        }
    }

    /**
     * True exactly when getStoredSession returns a holder, so ended tokens count as logged out.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn;
        if (getStoredSession() != null) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        return loggedIn;
    }

    /**
     * Examples: (401, any body) gives true; (400, {"error_description":"Authorization required"})
     * gives true; 400 with a non-JSON body reads as an empty description and gives false; 403
     * gives false.
     */
    public static boolean isSessionExpired(int code, String body) {
        if (code == 401) {
            return true;
        } else {
            if (code == 400) {
                Object description;
                try {
                    description = (new JSONObject(body)).optString("error_description");
                } catch (Throwable e) {
                    description = ResultUtils.createFailure(e);
                }

                if (description instanceof Failure2) {
                    description = "";
                }

                String message = (String) description;
                if (StringUtils.containsIgnoreCase(message, "authorization", true)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The unchecked cast lets checked exceptions escape undeclared. The RuntimeException return
     * type lets callers write "throw sneakyThrow(...)" so the compiler sees control end there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Fills the domain list and creates the synchronized, insertion-ordered set of ended
        // tokens.
        List domains = ArrayUtils.asList(new String[]{"boosty.to", "api.boosty.to"});
        boostyDomains = domains;
        Set tokens = Collections.synchronizedSet(new LinkedHashSet());
        endedTokens = tokens;
    }
}
