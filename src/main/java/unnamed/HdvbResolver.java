/*
 * Turns a player page into a VideoInfo. resolvePlayer fetches the page and finds the embedded
 * player config with a pattern read from the hdvb section of ResolverHelpers' cached payload. It
 * cuts out the balanced JSON object, then fetches the playlist named by that object's file path
 * from the origin of the fetched response. collectEpisodes flattens the playlist's nested folders
 * into leaves that inherit season and episode numbers. If any leaf has an episode number, the
 * result is a sorted series of episodes, each with deduplicated labels; otherwise it is a flat
 * list of labelled files.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HdvbResolver {
    /**
     * Group 2 captures an https iframe URL, taken from src or data-src, whose path holds serial or
     * movie, then at least 32 hex digits, then iframe. Group 1 makes the closing quote match the
     * opening one.
     */
    public static final RegexPattern IFRAME_PATTERN = new RegexPattern("(?is)<iframe\\b[^>]*?\\b(?:data-src|src)\\s*=\\s*([\"'])(https://[^\"']+/(?:serial|movie)/[0-9a-f]{32,}/iframe[^\"']*)\\1");
    /**
     * Case-insensitively removes optional whitespace plus everything from the first of the two
     * listed words to the end.
     */
    public static final RegexPattern WATCH_SUFFIX_PATTERN = new RegexPattern("(?i)\\s*(?:смотреть|онлайн).*$");
    /**
     * Removes whitespace, a number, whitespace and the listed word, and everything after them.
     */
    public static final RegexPattern SEASON_SUFFIX_PATTERN = new RegexPattern("(?i)\\s+\\d+\\s+сезон.*$");

    // Returns the first entry whose key does not exceed i, falling back to the first entry.
    public static final HlsVariant pickByEpisode(int i, List list) {
        Object variant;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                variant = null;
                break;
            }
            Object next = it.next();
            // The match goes by list order, not by nearest key: with keys 480, 1080 and 720 and i
            // of 800, 480 is returned.
            if (((Number) ((Pair3) next).first).intValue() <= i) {
                variant = next;
                break;
            }
        }
        Pair3 pair3 = (Pair3) variant;
        if (pair3 == null) {
            pair3 = (Pair3) CollectionUtils.first(list);
        }
        return (HlsVariant) pair3.second;
    }

    /**
     * Reads the hdvb section of the cached payload. If a payload exists but lacks that section,
     * cachedAt is zeroed before the throw.
     */
    public static JSONObject getHdvbConfig() {
        JSONObject jSONObjectOptJSONObject;
        JSONObject jSONObject = ResolverHelpers.cachedPayload;
        if (jSONObject != null && (jSONObjectOptJSONObject = jSONObject.optJSONObject("hdvb")) != null) {
            return jSONObjectOptJSONObject;
        }
        if (ResolverHelpers.cachedPayload != null) {
            ResolverHelpers.cachedAt = 0L;
        }
        String str = ResolverHelpers.lastError;
        // The message is chosen from lastError: free_limit and attestation_required each get their
        // own string, and any other value gets the generic config-unavailable one.
        throw new ResolverException(PlayerUtils.equalsNullable(str, "free_limit") ? R.string.free_limit_reached : PlayerUtils.equalsNullable(str, "attestation_required") ? R.string.free_not_genuine : R.string.resolver_config_unavailable, new Object[0], null, null, 12);
    }

    /**
     * Null stays null. Otherwise the watch suffix is cut, then the season suffix, and the rest
     * goes through cleanText, so a title followed by a season number and trailing text keeps only
     * the title.
     */
    public static String cleanTitle(String str) {
        if (str != null) {
            return HttpUtils.cleanText(SEASON_SUFFIX_PATTERN.replace(WATCH_SUFFIX_PATTERN.replace(str, ""), ""));
        }
        return null;
    }

    /**
     * Pairs each leaf's label with its file, renaming repeats to the set size plus one. A, A, B
     * gives A, A 2, B, but A, B, A gives A, B, A 3, because the suffix counts distinct labels seen
     * so far, not occurrences.
     */
    public static final ArrayList dedupeTitles(List list) {
        Set linkedHashSet = new LinkedHashSet();
        ArrayList arrayList = new ArrayList(ListUtils.sizeOrDefault(list));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            EpisodeLeaf episodeLeaf = (EpisodeLeaf) it.next();
            String str = episodeLeaf.label;
            if (!linkedHashSet.add(str)) {
                str = str + " " + (linkedHashSet.size() + 1);
                linkedHashSet.add(str);
            }
            arrayList.add(new Pair3(str, episodeLeaf.file));
        }
        return arrayList;
    }

    /**
     * Walks the playlist tree depth-first and appends to arrayList in document order. num and num2
     * are the season and episode inherited from ancestor folders, and both are null at the top
     * level.
     */
    public static final void collectEpisodes(ArrayList<EpisodeLeaf> arrayList, JSONArray jSONArray, Integer num, Integer num2) {
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(i);
            if (jSONObjectOptJSONObject != null) {
                JSONArray jSONArrayOptJSONArray = jSONObjectOptJSONObject.optJSONArray("folder");
                Integer seasonNum = null;
                if (jSONArrayOptJSONArray == null) {
                    String strOptString = jSONObjectOptJSONObject.optString("file");
                    PlayerUtils.requireNotNull(strOptString);
                    // A blank or missing file skips the item, so it neither becomes a leaf nor
                    // counts toward the numbering of later empty titles.
                    String str = StringUtils.isBlank(strOptString) ^ true ? strOptString : null;
                    if (str != null) {
                        String strOptString2 = jSONObjectOptJSONObject.optString("title");
                        PlayerUtils.requireNotNullNamed(strOptString2, "optString(...)");
                        String string = StringUtils.trim(strOptString2).toString();
                        if (string.length() == 0) {
                            // The number counts leaves collected across the whole walk, not only
                            // in this folder: the third leaf overall with an empty title gets 3.
                            string = Strings.withNumber(arrayList.size() + 1, "Озвучка ");
                        }
                        arrayList.add(new EpisodeLeaf(num, num2, string, str));
                    }
                } else {
                    String strOptString3 = jSONObjectOptJSONObject.optString("episode");
                    PlayerUtils.requireNotNullNamed(strOptString3, "optString(...)");
                    Integer episodeNum = NumberParser2.parseIntOrNull(strOptString3);
                    // A folder with its own episode number keeps the inherited season and never
                    // reads id or title.
                    if (episodeNum != null) {
                        seasonNum = num;
                    } else {
                        String strOptString4 = jSONObjectOptJSONObject.optString("id");
                        PlayerUtils.requireNotNullNamed(strOptString4, "optString(...)");
                        Integer idNum = NumberParser2.parseIntOrNull(strOptString4);
                        if (idNum != null) {
                            seasonNum = idNum;
                        } else {
                            // No id: take the first number in the folder title
                            Pattern pattern = Pattern.compile("\\d+");
                            String strOptString5 = jSONObjectOptJSONObject.optString("title");
                            PlayerUtils.requireNotNullNamed(strOptString5, "optString(...)");
                            Matcher matcher = pattern.matcher(strOptString5);
                            RegexMatch titleMatch = Mp4Utils.matchAt(matcher, 0, strOptString5);
                            if (titleMatch != null) {
                                seasonNum = NumberParser2.parseIntOrNull(titleMatch.getValue());
                            }
                        }
                    }
                    if (seasonNum == null) {
                        seasonNum = num;
                    }
                    if (episodeNum == null) {
                        episodeNum = num2;
                    }
                    // The resolved numbers pass down, so each leaf carries its nearest ancestor's
                    // season and episode. For example, a folder with id 2 holding a folder with
                    // episode 5 gives its leaves (2, 5).
                    collectEpisodes(arrayList, jSONArrayOptJSONArray, seasonNum, episodeNum);
                }
            }
        }
    }

    public static VideoInfo resolvePlayer(String str, String pageUrl, String str3) throws IOException, URISyntaxException, JSONException {
        PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
        // The pair holds the response body, used as the page HTML, and a URL string that later
        // supplies the origin, key context and playlist base.
        Pair3 pair3FetchResponse = HttpUtils.fetchResponse(str, pageUrl, "", 524288, 12000, 18000, null);
        String str4 = (String) pair3FetchResponse.first;
        String str5 = (String) pair3FetchResponse.second;
        PlayerUtils.requireNotNullParameter(str4, "html");
        // player_config is a regex; when it is missing or empty, resolution stops with
        // config-unavailable.
        String string = getHdvbConfig().optString("player_config");
        PlayerUtils.requireNotNull(string);
        if (string.length() <= 0) {
            string = null;
        }
        if (string == null) {
            throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
        }
        // Only the first match counts. Its start is where the object scan begins, so a match that
        // does not start at the opening brace fails the JSON parse below.
        RegexMatch configMatch = Mp4Utils.matchAt(Strings.compileMatcher(string, "compile(...)", str4, "matcher(...)"), 0, str4);
        ClosedIntRange matchRange = configMatch != null ? configMatch.getRange() : null;
        Object parsed = null;
        if (matchRange != null) {
            // Scan to the brace closing the JSON object, ignoring braces inside quoted strings
            int i2 = matchRange.i;
            int length = str4.length();
            int i3 = i2;
            int i4 = 0;
            int i5 = 0;
            boolean z = false;
            while (true) {
                if (i3 >= length) {
                    i3 = -1;
                    break;
                }
                char cCharAt = str4.charAt(i3);
                if (z) {
                    z = false;
                } else if (i5 != 0 && cCharAt == '\\') {
                    z = true;
                } else if (cCharAt == '\"') {
                    i5 ^= 1;
                } else {
                    if (i5 == 0 && cCharAt == '{') {
                        i4++;
                    }
                    if (i5 == 0 && cCharAt == '}') {
                        i4--;
                        if (i4 == 0) {
                            break;
                        }
                    }
                }
                i3++;
            }
            if (i3 != -1) {
                try {
                    String strSubstring = str4.substring(i2, i3 + 1);
                    PlayerUtils.requireNotNullNamed(strSubstring, "substring(...)");
                    parsed = new JSONObject(strSubstring);
                } catch (Throwable th) {
                    // Any parse error becomes a Failure2 and then null, which is reported below as
                    // video unavailable.
                    parsed = ResultUtils.createFailure(th);
                }
                if (parsed instanceof Failure2) {
                    parsed = null;
                }
            }
        }
        JSONObject jSONObject2 = (JSONObject) parsed;
        if (jSONObject2 == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        URI uri = new URI(str5);
        String baseUrl = Strings.concat(uri.getScheme(), "://", uri.getHost());
        String strOptString = jSONObject2.optString("key");
        PlayerUtils.requireNotNullNamed(strOptString, "optString(...)");
        VideoSourceResolver videoSourceResolver = new VideoSourceResolver(baseUrl, strOptString, str5);
        String strOptString2 = jSONObject2.optString("file");
        PlayerUtils.requireNotNull(strOptString2);
        // Only a path starting with a slash is accepted; anything else is reported as unavailable.
        String str6 = StringUtils2.startsWith(strOptString2, "/", false) ? strOptString2 : null;
        if (str6 == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        // The playlist body must be a JSON array, or the JSONException propagates to the caller.
        JSONArray jSONArray = new JSONArray(videoSourceResolver.fetchText(baseUrl.concat(str6)));
        String strCleanText = HttpUtils.cleanText(jSONObject2.optString("title"));
        // Fallback order: the cleaned config title, then the caller's str3 unchanged, then a name
        // looked up by a positive kp. A missing kp reads as 0, so no lookup is made.
        if (strCleanText == null) {
            if (str3 == null) {
                long jOptLong = jSONObject2.optLong("kp");
                Long lValueOf = Long.valueOf(jOptLong);
                if (jOptLong <= 0) {
                    lValueOf = null;
                }
                strCleanText = lValueOf != null ? CdnVideoResolver.fetchTitleName(lValueOf.longValue()) : null;
            } else {
                strCleanText = str3;
            }
        }
        ArrayList<EpisodeLeaf> arrayList = new ArrayList<>();
        collectEpisodes(arrayList, jSONArray, null, null);
        boolean hasEpisodes = false;
        for (EpisodeLeaf episodeLeaf : arrayList) {
            if (episodeLeaf.episode != null) {
                hasEpisodes = true;
                break;
            }
        }
        Pair3 pair3;
        // Once any leaf has an episode number, leaves without one are dropped from the result.
        if (hasEpisodes) {
            // Group the numbered leaves by (season, episode), season defaulting to 1
            ArrayList<EpisodeLeaf> numbered = new ArrayList<>();
            for (EpisodeLeaf episodeLeaf : arrayList) {
                if (episodeLeaf.episode != null) {
                    numbered.add(episodeLeaf);
                }
            }
            LinkedHashMap<Pair3, List<EpisodeLeaf>> grouped = new LinkedHashMap<>();
            for (EpisodeLeaf episodeLeaf : numbered) {
                Integer season = episodeLeaf.season;
                // A missing season counts as 1. The LinkedHashMap keeps first-seen order, so
                // leaves at (null,3) and (1,3) share one group before sorting.
                Pair3 key = new Pair3(season != null ? season.intValue() : 1, episodeLeaf.episode);
                List<EpisodeLeaf> group = grouped.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    grouped.put(key, group);
                }
                group.add(episodeLeaf);
            }
            ArrayList<Episode> episodes = new ArrayList<>(grouped.size());
            for (Map.Entry<Pair3, List<EpisodeLeaf>> entry : grouped.entrySet()) {
                Pair3 key = entry.getKey();
                int seasonNumber = ((Number) key.first).intValue();
                int episodeNumber = ((Number) key.second).intValue();
                episodes.add(new Episode(dedupeTitles(entry.getValue()), seasonNumber, episodeNumber));
            }
            // The episodes are sorted with a two-key comparator. The second list stays empty, and
            // the flat branch fills it instead.
            List sorted = CollectionUtils.sortedWith(episodes, ComparatorUtils.compareBy(new PipelineFunction(17), new PipelineFunction(18)));
            pair3 = new Pair3(sorted, EmptyList.INSTANCE);
        } else {
            pair3 = new Pair3(EmptyList.INSTANCE, dedupeTitles(arrayList));
        }
        List list = (List) pair3.first;
        List list2 = (List) pair3.second;
        // A non-empty episode list yields a series result. Otherwise buildResult gets the
        // deduplicated flat list, which is empty when the playlist held no files.
        return !list.isEmpty() ? new VideoInfo(strCleanText, EmptyList.INSTANCE, "", null, new VideoSeries(strCleanText, list, videoSourceResolver), null, null, null, 232) : videoSourceResolver.buildResult(strCleanText, list2);
    }
}
