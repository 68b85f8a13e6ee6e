/*
 * Turns VK video and playlist links into owner and id pairs and calls the VK API, taking every
 * endpoint and form from the "vk" section of the cached resolver payload. parseVideoUrl only
 * parses. fetchVideo and callApi build a URL from the playlist_api template, get an access token
 * from playlistToken, and send it with postForm. postForm posts a UTF-8 form body and turns a bad
 * status or an error reply into a ResolverException. Every request first needs vkConfig to return
 * a config, and its exception stops the call otherwise.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VkApi {
    /**
     * Matches /playlist/OWNER_ID or /video/playlist/OWNER_ID with an optional trailing slash;
     * group 1 is a signed owner of up to 20 digits, and group 2 is an id of up to 12 digits.
     */
    public static final RegexPattern playlistPattern = new RegexPattern("^(?:/video)?/playlist/(-?\\d{1,20})_(\\d{1,12})/?$");
    /**
     * Matches /videosOWNER; for these links the album comes from the query, not the path.
     */
    public static final RegexPattern videoPattern = new RegexPattern("^/videos(-?\\d{1,20})/?$");

    public static JSONObject vkConfig() {
        JSONObject obj = ResolverHelpers.cachedPayload;
        if (obj != null) {
            JSONObject vk = obj.optJSONObject("vk");
            if (vk != null) {
                return vk;
            }
        }
        // When a payload exists but has no vk object, its cachedAt is zeroed before the error is
        // raised.
        if (ResolverHelpers.cachedPayload != null) {
            ResolverHelpers.cachedAt = 0L;
        }
        String errorId = ResolverHelpers.lastError;
        // The last resolver error picks the message: free_limit and attestation_required each get
        // their own string, and anything else, including null, gets the generic unavailable one.
        int resource = PlayerUtils.equalsNullable(errorId, "free_limit") ? R.string.free_limit_reached : PlayerUtils.equalsNullable(errorId, "attestation_required") ? R.string.free_not_genuine : R.string.resolver_config_unavailable;
        throw new ResolverException(resource, new Object[0], null, null, 12);
    }

    public static String playlistToken() throws IOException, JSONException {
        JSONObject data = postForm(ResolverHelpers.requireString("playlist_token_url", vkConfig()), ResolverHelpers.requireString("playlist_token_form", vkConfig())).optJSONObject("data");
        if (data != null) {
            String accessToken = data.optString("access_token");
            if (accessToken != null) {
                // optString gives an empty string for a missing key, so a blank token counts as
                // absent and ends in playlist_unavailable.
                if (StringUtils.isNullOrBlank(accessToken)) {
                    accessToken = null;
                }
                if (accessToken != null) {
                    return accessToken;
                }
            }
        }
        throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
    }

    public static JSONObject fetchVideo(String owner, String video) throws IOException, JSONException {
        PlayerUtils.requireNotNullParameter(owner, "owner");
        PlayerUtils.requireNotNullParameter(video, "video");
        String url = ResolverHelpers.formatTemplate(vkConfig(), "playlist_api", new Pair3("method", "video.get")).concat("&lang=en");
        HttpUtils utils = HttpUtils.INSTANCE;
        // A new token is fetched on every call, so each fetchVideo makes two POSTs: one for the
        // token and one for video.get.
        String token = HttpUtils.urlEncode(playlistToken());
        JSONObject response = postForm(url, "videos=" + owner + "_" + video + "&access_token=" + token).optJSONObject("response");
        if (response != null) {
            JSONArray items = response.optJSONArray("items");
            if (items != null) {
                // Gives the first item, or null when the items array is empty, the same as when
                // response or items is missing.
                return items.optJSONObject(0);
            }
        }
        return null;
    }

    public static Pair3 parseVideoUrl(String url) {
        PlayerUtils.requireNotNullParameter(url, "url");
        Object parsed;
        try {
            parsed = new URI(StringUtils.normalizeUrl(url).toString());
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        // Any parse failure, whether from normalizing or from the URI constructor, gives a null
        // result instead of an exception.
        URI uri = (URI) (parsed instanceof Failure2 ? null : parsed);
        if (uri == null) {
            return null;
        }
        // Only https URLs on the default port, with no user info and a host that isVideoHost
        // accepts, go on to path matching.
        if (!PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
            return null;
        }
        if (uri.getUserInfo() != null) {
            return null;
        }
        if (uri.getPort() != -1) {
            return null;
        }
        if (!UrlParser.isVideoHost(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        MatchResult matchResult = playlistPattern.find(path);
        if (matchResult != null) {
            // For example, the path /video/playlist/-12_34 gives the pair (-12, 34).
            return new Pair3(((MatchGroupList) matchResult.getGroupValues()).get(1), ((MatchGroupList) matchResult.getGroupValues()).get(2));
        }
        String albumPath = uri.getPath();
        if (albumPath == null) {
            albumPath = "";
        }
        MatchResult albumMatch = videoPattern.find(albumPath);
        if (albumMatch == null) {
            return null;
        }
        String owner = (String) ((MatchGroupList) albumMatch.getGroupValues()).get(1);
        if (owner == null) {
            return null;
        }
        String query = uri.getRawQuery();
        if (query == null) {
            query = "";
        }
        // First query parameter naming the album section
        String section = null;
        Iterator iterator = StringUtils.splitToList(query, new char[]{'&'}, 6).iterator();
        while (iterator.hasNext()) {
            String part = (String) iterator.next();
            if (StringUtils2.startsWith(part, "section=album_", false)) {
                section = part;
                break;
            }
        }
        // Album links need a query parameter that starts with section=album_; a link without one
        // is rejected.
        if (section == null) {
            return null;
        }
        String album = StringUtils.replaceOrDefault(section, "section=album_", section);
        // The whole album value must be 1 to 12 digits, or the link is rejected.
        if (!Pattern.compile("\\d{1,12}").matcher(album).matches()) {
            return null;
        }
        return new Pair3(owner, album);
    }

    public static JSONObject postForm(String url, String body) throws IOException, JSONException {
        Charset charset = TextCharsets.UTF_8;
        byte[] bytes = body.getBytes(charset);
        HttpURLConnection connection = RedirectingHttp.openFollowingRedirects(url, null, null, bytes, null, new PipelineFunction(5), 22);
        try {
            int responseCode = connection.getResponseCode();
            // Any status outside 200 to 299 is reported as playlist_unavailable, and the body is
            // not read.
            if (200 > responseCode || responseCode >= 300) {
                throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
            }
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
            String text;
            try {
                text = TextStreams.readText(reader);
            } catch (Throwable e) {
                // If reading fails, the reader is closed through closeFinally and the original
                // error is rethrown.
                Closeables.closeFinally(reader, e);
                throw e;
            }
            reader.close();
            JSONObject json = new JSONObject(text);
            // A JSON body with an error key also fails, even when the status was 2xx.
            if (json.has("error")) {
                throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
            }
            return json;
        } finally {
            // This runs on every path, including the exceptions above, so the connection is always
            // disconnected.
            connection.disconnect();
        }
    }

    public static final JSONObject callApi(String accessToken, String method, String params) throws IOException, JSONException {
        String url = ResolverHelpers.formatTemplate(vkConfig(), "playlist_api", new Pair3("method", method));
        HttpUtils utils = HttpUtils.INSTANCE;
        JSONObject response = postForm(url, params + "&access_token=" + HttpUtils.urlEncode(accessToken)).optJSONObject("response");
        // Unlike fetchVideo, a missing response object here is an error, not a null result.
        if (response == null) {
            throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
        }
        return response;
    }
}
