/*
 * Turns an embed player page into playable video info. getUserAgent reads a user agent from the
 * config payload cached in ResolverHelpers, or raises an error chosen from the last recorded
 * failure. resolveEmbed fetches the embed page and accepts it only if it contains a player marker.
 * From the script it pulls a token parameter, the title, and either a seasons array of episodes or
 * a single HLS master URL with its audio tracks, and wraps them in a VideoInfo. Both paths use
 * parseAudioTracks to turn an audio names/order object into indexed track names.
 */
package unnamed;

import kotlin.text.RegexOption;
import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EmbedSourceResolver {

    /**
     * Group 2 captures an src value pointing at an /embed/(movie|kp|imdb|serial)/<digits> path on
     * an api host, with the protocol optional; the \1 backreference requires the same closing
     * quote as the opening one.
     */
    public static final RegexPattern EMBED_SRC_PATTERN = new RegexPattern(
            "(?i)\\bsrc\\s*=\\s*([\"'])((?:https?:)?//api\\d*\\.[a-z0-9-]+\\.[a-z]{2,}/embed/(?:movie|kp|imdb|serial)/\\d+[^\"']*)\\1");
    /**
     * Anchored at the start, so it matches a URL path rather than a full URL.
     */
    public static final RegexPattern EMBED_PATH_PATTERN = new RegexPattern("^/embed/(?:movie|kp|imdb|serial)/\\d+");
    /**
     * The (?is) flags let the title span lines and match in any case; the lazy group stops at the
     * first closing tag.
     */
    public static final RegexPattern TITLE_PATTERN = new RegexPattern("(?is)<title[^>]*>(.*?)</title>");
    /**
     * Removes a trailing parenthesised number-and-word suffix, and everything after it, from the
     * page title.
     */
    public static final RegexPattern SEASON_SUFFIX_PATTERN = new RegexPattern(
            "\\s*\\(\\d+\\s+\u0441\u0435\u0437\u043e\u043d\\).*$", RegexOption.IGNORE_CASE);
    /**
     * Group 1 is the quoted value of an hls: key in the page script; escaped slashes in it are
     * undone in resolveEmbed.
     */
    public static final RegexPattern HLS_PATTERN = new RegexPattern("\\bhls:\\s*\"([^\"]+)\"");
    /**
     * Captures from {"names" up to the first closing brace that is followed by a comma, so it
     * relies on the audio object ending there.
     */
    public static final RegexPattern AUDIO_PATTERN = new RegexPattern("\\baudio:\\s*(\\{\"names\".*?\\})\\s*,");
    /**
     * Matches only the key and its opening bracket; the bracket scan in resolveEmbed finds where
     * the array ends.
     */
    public static final RegexPattern SEASONS_PATTERN = new RegexPattern("\\bseasons:\\s*\\[");
    /**
     * Captures the name of the variable that the page script appends with '&' to a URL;
     * resolveEmbed then searches for that variable's string assignment.
     */
    public static final RegexPattern TOKEN_PARAM_PATTERN = new RegexPattern("o\\[k\\]\\s*\\+=\\s*'&'\\s*\\+\\s*(\\w+)");

    /**
     * A present but empty user_agent is a config error. A payload without a collaps section, or no
     * payload, falls through to an error message picked from lastError.
     */
    public static String getUserAgent() {
        JSONObject payload = ResolverHelpers.cachedPayload;
        JSONObject collaps = payload != null ? payload.optJSONObject("collaps") : null;
        if (collaps != null) {
            String userAgent = collaps.optString("user_agent");
            if (userAgent.length() == 0) {
                throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
            }
            return userAgent;
        }
        // With a payload but no collaps section, its cache time is reset to 0; with no payload
        // there is nothing to reset.
        if (ResolverHelpers.cachedPayload != null) {
            ResolverHelpers.cachedAt = 0L;
        }
        String str = ResolverHelpers.lastError;
        // free_limit and attestation_required each map to their own message; any other or null
        // lastError gives the generic config message.
        throw new ResolverException(
                PlayerUtils.equalsNullable(str, "free_limit") ? R.string.free_limit_reached :
                PlayerUtils.equalsNullable(str, "attestation_required") ? R.string.free_not_genuine :
                R.string.resolver_config_unavailable,
        new Object[0], null, null, 12);
    }

    /**
     * Returns Pair3(index, trimmed name) entries. Blank names are dropped, and for a repeated name
     * only the first entry in iteration order is kept. Example: names ["A","B"," A "] with no
     * order gives [(0,"A"),(1,"B")].
     */
    public static List parseAudioTracks(JSONObject audio) {
        JSONArray names;
        if (audio == null || (names = audio.optJSONArray("names")) == null) {
            return EmptyList.INSTANCE;
        }
        JSONArray order = audio.optJSONArray("order");
        List indices;
        // Without an order array of the same length, names are read in index order. Otherwise
        // order supplies the indices, so order [2,0,1] reads names[2], names[0], names[1].
        if (order == null || order.length() != names.length()) {
            indices = CollectionUtils.toMutableList(MathUtils.range(0, names.length()));
        } else {
            ClosedIntRange audioTracks = MathUtils.range(0, order.length());
            ArrayList audioTracksList = new ArrayList(ListUtils.sizeOf(audioTracks));
            IntRangeIterator audioTracksIterator = (IntRangeIterator) audioTracks.iterator();
            while (audioTracksIterator.hasNext()) {
                audioTracksList.add(Integer.valueOf(order.optInt(audioTracksIterator.nextInt())));
            }
            indices = audioTracksList;
        }
        ArrayList audioTracks2 = new ArrayList();
        Iterator audioTracksIterator2 = indices.iterator();
        while (true) {
            if (!audioTracksIterator2.hasNext()) {
                break;
            }
            int index = ((Number) audioTracksIterator2.next()).intValue();
            // For an index outside names, optString returns an empty string, which is blank and so
            // dropped below.
            String name = names.optString(index);
            PlayerUtils.requireNotNullNamed(name, "optString(...)");
            String trimmed = StringUtils.trim(name).toString();
            Pair3 audioTrackInfo = null;
            String audioTrackName = trimmed.length() > 0 ? trimmed : null;
            if (audioTrackName != null) {
                audioTrackInfo = new Pair3(Integer.valueOf(index), audioTrackName);
            }
            if (audioTrackInfo != null) {
                audioTracks2.add(audioTrackInfo);
            }
        }
        // HashSet.add returns false for a name already seen, which keeps only the first track with
        // each name, in list order.
        HashSet audioTrackNames = new HashSet();
        ArrayList audioTracks3 = new ArrayList();
        Iterator audioTracksIterator3 = audioTracks2.iterator();
        while (audioTracksIterator3.hasNext()) {
            Object audioTrack = audioTracksIterator3.next();
            if (audioTrackNames.add((String) ((Pair3) audioTrack).second)) {
                audioTracks3.add(audioTrack);
            }
        }
        return audioTracks3;
    }

    /**
     * Fetches embedSource with pageUrl and fixed limits. The returned pair is the page HTML and
     * the final embed URL; that URL later becomes the referer in the result.
     */
    public static VideoInfo resolveEmbed(String embedSource, String pageUrl, String titleHint) {
        PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
        Pair3 fetchResult = HttpUtils.fetchResponse(embedSource, pageUrl,
                "", 0x100000, 12000, 18000, null);
        String html = (String) fetchResult.first;
        String finalEmbedUrl = (String) fetchResult.second;

        List episodes;
        LinkedHashMap labels;
        String title;
        String master;
        PlayerUtils.requireNotNullParameter(html, "html");
        Player player;

        // Only pages that mention VenomPlayer are parsed. Any other page leaves player null and
        // ends in the unavailable error below.
        if (!StringUtils.contains(html, "VenomPlayer", false)) {
            player = null;
        } else {
            // tokenSuffix stays empty unless the script names a token variable and assigns it a
            // quoted string. It then becomes '&' plus the last such value: a last assignment tok =
            // "x1" gives "&x1".
            MatchResult tokenMatch = TOKEN_PARAM_PATTERN.find(html);
            String tokenSuffix = "";
            if (tokenMatch != null) {
                MatchGroupList groups = (MatchGroupList) tokenMatch.groups();

                String paramName = (String) groups.get(1);
                if (paramName != null) {
                    // Quoting keeps any regex metacharacters in the captured name literal inside
                    // the assignment pattern.
                    String quotedParam = Pattern.quote(paramName);
                    PlayerUtils.requireNotNullNamed(quotedParam, "quote(...)");
                    String paramPattern = "\\b" + quotedParam + "\\s*=\\s*\"([^\"]*)\"";
                    MatchSequence paramMatches = RegexPattern.findAll(new RegexPattern(paramPattern), html);
                    MatchIterator paramIterator = new MatchIterator(paramMatches);
                    // keep the last assignment of the token parameter
                    Object lastMatch;
                    if (!paramIterator.hasNext()) {
                        lastMatch = null;
                    } else {
                        lastMatch = paramIterator.next();
                        while (paramIterator.hasNext()) {
                            lastMatch = paramIterator.next();
                        }
                    }
                    MatchResult lastParamMatch = (MatchResult) lastMatch;
                    if (lastParamMatch != null) {
                        MatchGroupList paramGroups = (MatchGroupList) lastParamMatch.groups();
                        String paramValue = (String) paramGroups.get(1);
                        tokenSuffix = paramValue != null ? "&".concat(paramValue) : "";
                    }
                }
            }

            MatchResult titleMatch = TITLE_PATTERN.find(html);
            String rawTitle;
            String resolvedTitle;
            if (titleMatch != null && (rawTitle = (String) ((MatchGroupList) titleMatch.groups()).get(1)) != null) {
                // The season suffix is cut before cleanText, so a title with a parenthesised
                // season number keeps only the text before it.
                String cleanTitle = SEASON_SUFFIX_PATTERN.replace(rawTitle, "");
                resolvedTitle = HttpUtils.cleanText(cleanTitle);
            } else {
                resolvedTitle = null;
            }

            // Cut the balanced JSON array that follows "seasons:" out of the page script
            MatchResult seasonsMatch = SEASONS_PATTERN.find(html);
            JSONArray seasons;
            scan: {
                if (seasonsMatch != null) {
                    ClosedIntRange matchRange = seasonsMatch.range();
                    if (matchRange != null) {
                        int start = matchRange.i;
                        int length = html.length();
                        boolean escaped = false;
                        boolean inString = false;
                        int depth = 0;
                        // From the match start, '[' and ']' are counted only outside double-quoted
                        // strings, and a backslash inside a string skips the next char. When the
                        // depth returns to 0, the text through that bracket is parsed. For
                        // seasons: [[1],"]"] the quoted ']' is ignored and the scan stops at the
                        // last bracket. A parse failure gives null seasons.
                        for (int pos = start; pos < length; pos++) {
                            char ch = html.charAt(pos);
                            if (escaped) {
                                escaped = false;
                            } else if (inString && ch == '\\') {
                                escaped = true;
                            } else if (ch == '"') {
                                inString = !inString;
                            } else {
                                if (!inString && ch == '[') {
                                    depth++;
                                }
                                if (!inString && ch == ']' && --depth == 0) {
                                    Object parsed;
                                    try {
                                        String json = html.substring(start, pos + 1);
                                        PlayerUtils.requireNotNullNamed(json, "substring(...)");
                                        parsed = new JSONArray(json);
                                    } catch (Throwable th) {
                                        parsed = ResultUtils.createFailure(th);
                                    }
                                    seasons = (JSONArray) (parsed instanceof Failure2 ? null : parsed);
                                    break scan;
                                }
                            }
                        }
                    }
                }
                // Reached when there is no seasons match or no balancing bracket; seasons is null
                // and the single-stream branch runs.
                seasons = null;
            }

            // Maps each stream URL to its audio track list, in the order the URLs are found.
            LinkedHashMap labels2 = new LinkedHashMap();
            if (seasons != null) {
                ClosedIntRange seasonRange = MathUtils.range(0, seasons.length());
                ArrayList episodeList = new ArrayList();
                Iterator iterator2 = seasonRange.iterator();
                while (iterator2.hasNext()) {
                    int i = ((IntRangeIterator) iterator2).nextInt();
                    JSONObject keyItems = seasons.optJSONObject(i);
                    List episodeListFinal = EmptyList.INSTANCE;
                    // A season that is not an object, or is flagged blocked, contributes no
                    // episodes.
                    if (keyItems != null && !keyItems.optBoolean("blocked")) {
                        JSONArray episodesArray = keyItems.optJSONArray("episodes");
                        if (episodesArray == null) {
                            episodeListFinal = EmptyList.INSTANCE;
                        } else {
                            ClosedIntRange episodesRange = MathUtils.range(0, episodesArray.length());
                            ArrayList episodeList1 = new ArrayList();
                            Iterator episodesIterator = episodesRange.iterator();
                            while (true) {
                                Episode episodeFinal = null;
                                if (episodesIterator.hasNext()) {
                                    int j = ((IntRangeIterator) episodesIterator).nextInt();
                                    JSONObject episodeSeason = episodesArray.optJSONObject(j);
                                    if (episodeSeason != null) {
                                        String episodeStr = episodeSeason.optString("episode");
                                        PlayerUtils.requireNotNullNamed(episodeStr, "optString(...)");
                                        // An episode is skipped when its episode field is not an
                                        // integer or when its hls URL fails isSecureUrl.
                                        Integer episodeIndex1 = NumberParser2.parseIntOrNull(episodeStr);
                                        if (episodeIndex1 != null) {
                                            int episodeIndex2 = ((Number) episodeIndex1).intValue();
                                            String url = episodeSeason.optString("hls");
                                            PlayerUtils.requireNotNullNamed(url, "optString(...)");
                                            String episodeUrl = null;
                                            String secureUrl = HttpUtils.isSecureUrl(url) ? url : null;
                                            if (secureUrl != null) {
                                                // Strings.withToken adds the token suffix to every
                                                // stream URL, in both this branch and the master-URL
                                                // branch.
                                                episodeUrl = Strings.withToken(secureUrl, tokenSuffix);
                                            }
                                            if (episodeUrl != null) {

                                                JSONObject finalAudio = episodeSeason.optJSONObject("audio");
                                                List episodeListOfAudio = parseAudioTracks(finalAudio);
                                                // If no audio names are usable, the episode still
                                                // gets one track, at index 0, with a fixed default
                                                // name.
                                                if (episodeListOfAudio.isEmpty()) {
                                                    episodeListOfAudio = MediaUtils.singletonListOf(new Pair3(0, "\u041e\u0437\u0432\u0443\u0447\u043a\u0430"));
                                                }
                                                List episodeAudioList = episodeListOfAudio;
                                                labels2.put(episodeUrl, episodeAudioList);

                                                // The season number comes from the season object and
                                                // defaults to 1 when absent.
                                                int episodeSeasonIndex = keyItems.optInt("season", 1);
                                                Iterable episodeListAudioList = episodeAudioList;
                                                ArrayList episodeListOfAudio2 = new ArrayList(ListUtils.sizeOf(episodeListAudioList));
                                                // Each audio track becomes a (name, url) pair, and
                                                // all pairs of one episode share the same URL.
                                                for (Object finalKey : episodeListAudioList) {
                                                    episodeListOfAudio2.add(new Pair3(((Pair3) finalKey).second, episodeUrl));
                                                }
                                                episodeFinal = new Episode(episodeListOfAudio2, episodeSeasonIndex, episodeIndex2);
                                            }
                                        }
                                    }
                                    if (episodeFinal != null) {
                                        episodeList1.add(episodeFinal);
                                    }
                                } else {
                                    episodeListFinal = episodeList1;
                                    break;
                                }
                            }
                        }
                    }
                    Helpers.addAll(episodeList, episodeListFinal);
                }
                // Episodes from all seasons are merged into one list, then sorted by two key
                // selectors, the second breaking ties of the first.
                episodes = CollectionUtils.sortedWith(
                        episodeList,
                        ComparatorUtils.compareBy(new PipelineFunction(17), new PipelineFunction(18))
                );
                title = resolvedTitle;
                labels = labels2;
                // The series branch has no single master URL; playback goes through the episodes.
                master = null;
            } else {
                MatchResult hlsMatch = HLS_PATTERN.find(html);
                String rawHls;
                String finalMasterUrl;
                if (hlsMatch != null && (rawHls = (String) ((MatchGroupList) hlsMatch.groups()).get(1)) != null) {
                    // The script escapes slashes as \/, so they are restored before the URL check.
                    String unescapedHls = StringUtils2.replace(rawHls, "\\/", "/");
                    String secureHls = HttpUtils.isSecureUrl(unescapedHls) ? unescapedHls : null;
                    finalMasterUrl = secureHls != null ? Strings.withToken(secureHls, tokenSuffix) : null;
                } else {
                    finalMasterUrl = null;
                }
                MatchResult audioMatch = AUDIO_PATTERN.find(html);
                String audioJson;
                List audioTracks;
                if (audioMatch != null && (audioJson = (String) ((MatchGroupList) audioMatch.groups()).get(1)) != null) {
                    Object result2;
                    try {
                        JSONObject audioObject = new JSONObject(audioJson);
                        result2 = parseAudioTracks(audioObject);
                    } catch (Throwable th) {
                        result2 = ResultUtils.createFailure(th);
                    }
                    // Malformed audio JSON becomes a Failure and so an empty track list instead of
                    // an exception.
                    audioTracks = (List) (result2 instanceof Failure2 ? null : result2);
                } else {
                    audioTracks = null;
                }
                if (audioTracks == null) {
                    audioTracks = EmptyList.INSTANCE;
                }
                // Labels get an entry only when a master URL was found; a missing master is
                // rejected after the player is built.
                if (finalMasterUrl != null) {
                    labels2.put(finalMasterUrl, audioTracks);
                }
                episodes = EmptyList.INSTANCE;
                title = resolvedTitle;
                labels = labels2;
                master = finalMasterUrl;
            }
            player = new Player(title, master, episodes, labels);
        }
        if (player == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        List eps = player.episodes;
        String finalResolvedTitle = player.title;
        // The page title wins; titleHint is used only when the page gave no title.
        if (finalResolvedTitle == null) finalResolvedTitle = titleHint;
        String finalTitle = finalResolvedTitle;
        LinkedHashMap finalLabels = player.labels;

        PlayerUtils.requireNotNullParameter(finalEmbedUrl, "referer");

        // Pairs the final embed URL, as referer, with the URL-to-audio labels for either the
        // series or the single video.
        MultiTypeHolder PlayerKt = new MultiTypeHolder(finalEmbedUrl, finalLabels);

        // A non-empty episode list gives a series VideoInfo. Otherwise the master URL is required,
        // and a page with neither fails with the same unavailable error.
        if (!eps.isEmpty()) {
            VideoSeries series = new VideoSeries(finalTitle, eps, PlayerKt);

            List emptyList = EmptyList.INSTANCE;

            return new VideoInfo(finalTitle, emptyList, "", null, series, null, null, null, 232);
        } else {
            String str = player.master;
            if (str == null) {
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }
            return PlayerKt.createVideoInfo(finalTitle, str);
        }
    }
}
