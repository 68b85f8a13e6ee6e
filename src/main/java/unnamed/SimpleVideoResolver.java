/*
 * resolve splits the link into blog and post, fetches the post's JSON either through the stored
 * session or directly, and passes it to parsePost. parsePost first turns a locked or empty post
 * into the matching failure. Otherwise it gathers one list of options per video block, best
 * quality first, and flattens them.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves a Boosty post into its videos through the post API, with the stored Boosty session
 * when there is one. A post the account cannot open fails with the reason Boosty gives.
 */
public abstract class SimpleVideoResolver {
    /**
     * Player link types from the highest quality down, with the height each stands for.
     */
    static final String[] QUALITY_TYPES = {"ultra_hd", "quad_hd", "full_hd", "high", "medium", "low", "lowest", "tiny"};
    /**
     * Index-aligned with QUALITY_TYPES: the type at index q stands for the height at the same q,
     * so full_hd maps to 1080.
     */
    static final int[] QUALITY_HEIGHTS = {2160, 1440, 1080, 720, 480, 360, 240, 144};

    public static VideoInfo resolve(String url, String cookie) throws java.io.IOException, org.json.JSONException {
        Pair3 post = BoostyParser.parseBoostyUrl(url);
        // When the link yields no pair, the video is reported unavailable before any request is
        // made.
        if (post == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        String apiUrl = "https://api.boosty.to/v1/blog/" + post.first + "/post/" + post.second;
        MultiTypeHolder session = BoostySession.getStoredSession();
        String body;
        if (session != null) {
            Pair3 response;
            try {
                // An expired session becomes a login-required failure carrying the key
                // boosty_login_required.
                response = BoostySession.refreshSession(apiUrl, session);
            } catch (SessionExpiredException e) {
                throw new ResolverException(R.string.boosty_login_required, new Object[0], e, "boosty_login_required");
            }
            int code = ((Number) response.first).intValue();
            // Any status outside 2xx, such as 403, reports the video unavailable rather than
            // parsing the body.
            if (code < 200 || code >= 300) {
                throw new ResolverException(R.string.external_video_unavailable);
            }
            body = (String) response.second;
        } else {
            // Without a session, signedIn below is false, so a locked post then asks the user to
            // sign in.
            body = HttpUtils.fetchText(apiUrl, "https://boosty.to/", "", 4194304, null, 112);
        }
        return parsePost(new JSONObject(body), session != null);
    }

    /**
     * Every video of the post becomes options, numbered by part when there are several. A post
     * without access fails with the level or price it needs, or asks to sign in.
     */
    public static VideoInfo parsePost(JSONObject post, boolean signedIn) {
        String title = HttpUtils.cleanText(post.optString("title"));
        JSONArray data = post.optJSONArray("data");
        // hasAccess defaults to true when absent, so only an explicit false counts as locked; an
        // accessible post with no data reports no video.
        if (!post.optBoolean("hasAccess", true) || data == null || data.length() == 0) {
            if (!post.optBoolean("hasAccess", true)) {
                if (!signedIn) {
                    throw new ResolverException(R.string.boosty_login_required, new Object[0], null, "boosty_login_required");
                }
                JSONObject level = post.optJSONObject("subscriptionLevel");
                String levelName = level != null ? level.optString("name").trim() : "";
                // A JSON null name reads back through optString as the text null, so that text
                // counts as no level.
                if (levelName.length() > 0 && !levelName.equals("null")) {
                    throw new ResolverException(R.string.boosty_no_access_level, new Object[]{levelName});
                }
                int price = post.optInt("price");
                // A price of 300 becomes the message argument "300 ₽".
                if (price > 0) {
                    throw new ResolverException(R.string.boosty_no_access_price, new Object[]{price + " \u20bd"});
                }
                throw new ResolverException(R.string.boosty_no_access);
            }
            throw new ResolverException(R.string.boosty_closed_no_video);
        }
        List<List<PageVideoOption>> parts = new ArrayList<>();
        List<String> partTitles = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject block = data.optJSONObject(i);
            if (block == null || !"ok_video".equals(block.optString("type"))) {
                continue;
            }
            long seconds = block.optLong("duration");
            // A missing or zero duration becomes null rather than 0.
            Long duration = seconds > 0 ? Long.valueOf(seconds) : null;
            List<PageVideoOption> options = new ArrayList<>();
            JSONArray links = block.optJSONArray("playerUrls");
            // Qualities are walked best first, so options come out highest first; the break keeps
            // only the first secure link of each type, so two full_hd links give one 1080 option.
            for (int q = 0; q < QUALITY_TYPES.length && links != null; q++) {
                for (int j = 0; j < links.length(); j++) {
                    JSONObject link = links.optJSONObject(j);
                    String videoUrl = link != null ? link.optString("url") : "";
                    // The type is compared in lower case, so FULL_HD matches too.
                    if (QUALITY_TYPES[q].equals(link != null ? link.optString("type").toLowerCase(Locale.ROOT) : null) && HttpUtils.isSecureUrl(videoUrl)) {
                        options.add(new PageVideoOption(videoUrl, String.valueOf(QUALITY_HEIGHTS[q]), null, duration, Boolean.TRUE, null, null, null, null, null, null, null, null, 8160));
                        break;
                    }
                }
            }
            // A block with no usable link adds neither a part nor a title, which keeps parts and
            // partTitles aligned index for index.
            if (!options.isEmpty()) {
                parts.add(options);
                partTitles.add(HttpUtils.cleanText(block.optString("title")));
            }
        }
        if (parts.isEmpty()) {
            throw new ResolverException(R.string.boosty_closed_no_video);
        }
        List options;
        // With several parts each option is copied with part number p + 1 and that part's title,
        // so the second video's 720 option becomes part 2.
        if (parts.size() == 1) {
            options = parts.get(0);
        } else {
            options = new ArrayList();
            for (int p = 0; p < parts.size(); p++) {
                for (PageVideoOption option : parts.get(p)) {
                    options.add(PageVideoOption.copy(option, null, null, null, null, null, null, null, p + 1, partTitles.get(p), 2047));
                }
            }
        }
        return new VideoInfo(title, options, "", null, null, null, null, null, 248);
    }
}
