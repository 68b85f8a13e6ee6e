/*
 * Resolves playable video URLs from a CDN API whose base URL is read from a cached config payload.
 * resolvePlaylist fetches the playlist for an embed's publisher, aggregator and title id. A
 * movie's items become a voice list for buildPlaylist, while a serial's items are grouped into
 * season and episode entries and wrapped in a series that carries this resolver. buildPlaylist,
 * listQualities and selectOption go through fetchVideoJson and parseSources, which turn one /video
 * response into height and URL pairs ordered from highest to lowest. getApiUrl supplies the base
 * of each request built here and throws a ResolverException when the config block is absent or its
 * api value is not an https URL.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** CDNVideoHub player resolver. The backend comes from the `cdnvideohub` config block;
 *  the playlist endpoint reports either a movie (flat) or a serial (per-episode).
 *  Each voice's sources come from a separate /video/{id} response. */
public final class CdnVideoResolver implements VideoProvider {

    public static final CdnVideoResolver INSTANCE = new CdnVideoResolver();

    /** Source keys with their heights, ordered from highest to lowest. */
    public static final List QUALITY_HEIGHTS = ArrayUtils.asList(new Pair3[]{
            new Pair3("mpeg4kUrl", "2160"),
            new Pair3("mpeg2kUrl", "1440"),
            new Pair3("mpegQhdUrl", "1440"),
            new Pair3("mpegFullHdUrl", "1080"),
            new Pair3("mpegHighUrl", "720"),
            new Pair3("mpegMediumUrl", "480"),
            new Pair3("mpegLowUrl", "360"),
            new Pair3("mpegLowestUrl", "240"),
            new Pair3("mpegTinyUrl", "144"),
    });

    @Override
    public final VideoInfo resolve(final String title, final Episode episode, final String pageUrl) {
        // The episode's sources are the (voice label, video id) pairs built by parseVoices, so a
        // serial episode is resolved the same way as a movie.
        return buildPlaylist(title, episode.sources, pageUrl);
    }

    /** Heights offered by the first episode whose first voice has sources; empty if none has. */
    @Override
    public final List listQualities(final String pageUrl, final List episodes) {
        for (Object item : episodes) {
            // Only each episode's first voice is probed; an episode without voices is skipped
            // without a request.
            final Pair3 firstVoice = (Pair3) CollectionUtils.firstOrNull(((Episode) item).sources);
            if (firstVoice != null) {
                final String videoId = (String) firstVoice.second;
                // A failed fetch counts as no sources for this episode.
                Object result;
                try {
                    result = parseSources(fetchVideoJson(videoId, pageUrl));
                } catch (Throwable e) {
                    result = ResultUtils.createFailure(e);
                }
                if (result instanceof Failure2) {
                    result = null;
                }
                final List sources = (List) result;
                // The first non-empty ladder ends the search, so later episodes are never fetched;
                // the heights come back in QUALITY_HEIGHTS order, e.g. ["1080", "720", "480"].
                if (sources != null && !sources.isEmpty()) {
                    List out = new ArrayList(ListUtils.sizeOf(sources));
                    Iterator it = sources.iterator();
                    while (it.hasNext()) {
                        out.add((String) ((Pair3) it.next()).first);
                    }
                    return out;
                }
            }
        }
        return EmptyList.INSTANCE;
    }

    /** Re-fetch the selected voice's /video response and pick the source matching
     *  the requested height. Falls back to the first voice when the requested one is unknown. */
    @Override
    public final PageVideoOption selectOption(final Episode episode, final String voice, final String height, final String pageUrl) throws JSONException {
        final List voices = episode.sources;
        Pair3 voiceMatch = null;
        Iterator<Pair3> it = voices.iterator();
        // Takes the first voice whose label equals the requested one; the comparison uses
        // equalsNullable, so a null voice matches a null label.
        while (true) {
            if (!it.hasNext()) {
                voiceMatch = null;
                break;
            } else {
                Pair3 candidate = it.next();
                if (PlayerUtils.equalsNullable(candidate.first, voice)) {
                    voiceMatch = candidate;
                    break;
                }
            }
        }
        String url = voiceMatch != null ? (String) voiceMatch.second : null;
        // Both an unknown voice and a matched voice with a null id fall back to the first voice;
        // an episode with no voices yields null.
        if (url == null) {
            voiceMatch = (Pair3) CollectionUtils.firstOrNull(voices);
            if (voiceMatch == null) {
                return null;
            }
            url = (String) voiceMatch.second;
        }
        // Unlike in listQualities, fetch and parse errors here are not caught and reach the
        // caller.
        final JSONObject json = fetchVideoJson(url, pageUrl);
        List sources = parseSources(json);
        if (sources.isEmpty()) {
            sources = null;
        }
        if (sources == null) {
            return null;
        }
        // The requested height and each ladder height go through Integer.parseInt, so a
        // non-numeric height throws NumberFormatException.
        final String videoUrl = pickUrlForHeight(height, sources);
        // optLong gives 0 for a missing or unparsable duration, and any value at or below 0 is
        // reported as null.
        long duration = json.optLong("duration");
        Long optDuration = (Long) Long.valueOf(duration);
        final Long durationMs = duration > 0
                ? optDuration
                : null;
        return new PageVideoOption(videoUrl, height, null, durationMs, Boolean.TRUE, null, null, null, null, null, null, null, null, 8160);
    }

    /**
     * Case-insensitive and dot-all, so it also finds an opening video-player tag whose attributes
     * span several lines.
     */
    public static final RegexPattern VIDEO_PLAYER_PATTERN =
            new RegexPattern("(?is)<video-player\\b[^>]*>");

    /** Matches `name="value"` or `name='value'`; the value is group 2. */
    public static RegexPattern attributePattern(String name) {
        // The backreference \1 makes the closing quote match the opening one, so
        // data-title-id="12'3" yields 12'3, and the lazy group stops at the first matching quote.
        return new RegexPattern(Strings.join("(?i)\\b", name, "\\s*=\\s*([\"'])(.*?)\\1"));
    }

    public static final RegexPattern TITLE_ID_PATTERN          = attributePattern("data-title-id");
    public static final RegexPattern PUBLISHER_ID_PATTERN      = attributePattern("data-publisher-id");
    public static final RegexPattern AGGREGATOR_PATTERN        = attributePattern("data-aggregator");

    public static String getApiUrl() {
        JSONObject cfg = ResolverHelpers.cachedPayload;
        JSONObject block = cfg != null ? cfg.optJSONObject("cdnvideohub") : null;
        if (block != null) {
            String api = block.optString("api");
            if (api == null || !StringUtils2.startsWith(api, "https://", false)) {
                api = null;
            }
            if (api == null) {
                throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
            }
            return api;
        }
        // Config block missing: force a refresh and report why it is unavailable.
        if (ResolverHelpers.cachedPayload != null) {
            ResolverHelpers.cachedAt = 0L;
        }
        String err = ResolverHelpers.lastError;
        // The last config error picks the message: "free_limit" gives free_limit_reached,
        // "attestation_required" gives free_not_genuine, and anything else, null included, gives
        // resolver_config_unavailable.
        throw new ResolverException(PlayerUtils.equalsNullable(err, "free_limit")
                ? R.string.free_limit_reached
                : (PlayerUtils.equalsNullable(err, "attestation_required")
                ? R.string.free_not_genuine
                : R.string.resolver_config_unavailable), new Object[0], null, null, 12);
    }

    /** Series display name lives on the playlist response, not in the page HTML. Null on any failure. */
    public static String fetchTitleName(final long kpId) {
        final String publisher;
        Object result;
        try {
            final JSONObject block = ResolverHelpers.cachedPayload;
            final JSONObject cdnvideohub = block != null ? block.optJSONObject("cdnvideohub") : null;
            // Mirrors getApiUrl's handling of a missing block, but the exception is thrown inside
            // the try. The caller therefore only sees null, while the cachedAt reset still takes
            // effect.
            if (cdnvideohub == null) {
                if (ResolverHelpers.cachedPayload != null) {
                    ResolverHelpers.cachedAt = 0L;
                }
                final String lastError = ResolverHelpers.lastError;
                int a = R.string.free_limit_reached;
                if (!PlayerUtils.equalsNullable(lastError, "free_limit")) {
                    a = PlayerUtils.equalsNullable(lastError, "attestation_required")
                            ? R.string.free_not_genuine
                            : R.string.resolver_config_unavailable;
                }
                throw new ResolverException(a, new Object[0], null, null, 12);
            }
            publisher = cdnvideohub.optString("kinopoisk_publisher");
            // An empty kinopoisk_publisher setting skips the request and returns null.
            if (publisher.length() == 0) {
                return null;
            }
            // Queries the playlist with the aggregator fixed to kp and the numeric id. getApiUrl
            // is called again for the second argument, where other fetches pass the page URL. A
            // missing titleName reaches cleanText as an empty string.
            result = HttpUtils.cleanText(new JSONObject(
                    HttpUtils.fetchText(getApiUrl() + "/playlist?pub=" + publisher + "&aggr=kp&id=" + kpId, getApiUrl(), "", 1048576, null, 112)
            ).optString("titleName"));
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }
        return (String) (result instanceof Failure2 ? null : result);
    }

    /** Prefer the first tier at or below [height]; if all tiers exceed it, fall back to the last (lowest) one. */
    public static String pickUrlForHeight(final String height, final List options) {
        // Relies on options being ordered highest first, as parseSources produces them: with
        // heights 1080, 720 and 480, a request for "900" picks 720 and a request for "144" falls
        // back to 480.
        Iterator it = options.iterator();
        Pair3 match = null;
        while (it.hasNext()) {
            final Pair3 candidate = (Pair3) it.next();
            if (Integer.parseInt((String) candidate.first) <= Integer.parseInt(height)) {
                match = candidate;
                break;
            }
        }
        return (String) (match == null ? (Pair3) CollectionUtils.lastOrNull(options) : match).second;
    }

    /**
     * Build a [VideoInfo] from a voice → video id list.
     *
     * Every voice's /video response is fetched; the first voice with a non-empty
     * ladder supplies the heights, and each option maps every voice with sources
     * to its URL for that height.
     */
    public static VideoInfo buildPlaylist(final String title, final List voices, final String pageUrl) {
        // Each voice is fetched in parallel, and the results are read as (voice label, /video
        // JSON) pairs; each JSON is then reduced to its height ladder.
        final ArrayList voiceResults = CollectionUtils.toArrayList(HttpUtils.parallelMap(voices, new WorkerAction(pageUrl, 2)));
        final ArrayList fetched = new ArrayList(ListUtils.sizeOf(voiceResults));
        Iterator<Pair3> it = voiceResults.iterator();
        while (it.hasNext()) {
            final Pair3 voicePair = it.next();
            fetched.add(new Pair3((String) voicePair.first, parseSources((JSONObject) voicePair.second)));
        }

        final ArrayList nonEmptyVoices = new ArrayList();
        for (Object entry : fetched) {
            // Voices whose response had no secure source are dropped from both the height list and
            // the per-voice maps.
            if (!((Collection) ((Pair3) entry).second).isEmpty()) {
                nonEmptyVoices.add(entry);
            }
        }

        final Pair3 primary = (Pair3) CollectionUtils.firstOrNull(nonEmptyVoices);
        List voiceProbeList = EmptyList.INSTANCE;
        VideoInfo result;
        // With no usable voice, the result is built with an empty option list.
        if (primary == null) {
            result = new VideoInfo(title, voiceProbeList, "", null, null, null, null, null, 248);
        } else {
            List voiceProbeValue = (List) primary.second;
            Long duration = null;
            // Duration comes from the first response with a positive value, in voice order, even
            // if that voice had no sources; it stays null if none has one.
            for (Pair3 pair : (ArrayList<Pair3>) voiceResults) {
                final long candidate = ((JSONObject) pair.second).optLong("duration");
                if (candidate <= 0L) {
                } else {
                    duration = candidate;
                    break;
                }
            }
            // Builds one option per height of the primary voice, using that voice's URL. Each
            // voice map pairs every usable voice with its best URL for that height. If the primary
            // offers 1080 and 720 and another voice has 1440 and 480, that voice maps to 480 at
            // both heights.
            final List options = new ArrayList(ListUtils.sizeOf(voiceProbeValue));
            it = voiceProbeValue.iterator();
            while (it.hasNext()) {
                Pair3 ladder = it.next();
                String qualityLabel = (String) ladder.first;
                String videoUrl = (String) ladder.second;
                // The map capacity follows mapCapacity for the voice count but never drops below
                // 16.
                int voiceCapacity = MapUtils.mapCapacity(ListUtils.sizeOf(nonEmptyVoices));
                if (voiceCapacity < 16) {
                    voiceCapacity = 16;
                }
                final LinkedHashMap voiceMap = new LinkedHashMap<>(voiceCapacity);
                Iterator<Pair3> voiceIt = nonEmptyVoices.iterator();
                while (voiceIt.hasNext()) {
                    final Pair3 voice = voiceIt.next();
                    voiceMap.put((String) voice.first, pickUrlForHeight(qualityLabel, (List) voice.second));
                }
                options.add(new PageVideoOption(videoUrl, qualityLabel, null, duration, Boolean.TRUE, null, voiceMap, null, null, null, null, null, null, 8096));
            }
            List voiceNames = voiceProbeList;
            // Voice names are listed only when more than one voice has sources; a single voice
            // leaves the empty list.
            if (nonEmptyVoices.size() > 1) {
                ArrayList voiceLabels = new ArrayList(ListUtils.sizeOf(nonEmptyVoices));
                voiceNames = voiceLabels;
                Iterator labelIt = nonEmptyVoices.iterator();
                while (labelIt.hasNext()) {
                    voiceLabels.add((String) ((Pair3) labelIt.next()).first);
                }
            }

            result = new VideoInfo(title, options, "", voiceNames, null, null, null, null, 240);
        }

        // The options are mapped again through a second parallel worker, and a copy of the result
        // carries the mapped list in their place.
        return VideoInfo.copy(
                result,
                null,
                HttpUtils.parallelMap(result.options, new WorkerAction(pageUrl, 3)),
                null,
                null,
                null,
                253
        );
    }

    public static List parseSources(final JSONObject data) {
        // A response without a sources object yields an empty ladder, which callers treat as a
        // voice without sources.
        final JSONObject sources = data.optJSONObject("sources");
        if (sources == null) {
            return EmptyList.INSTANCE;
        }

        final List mapped = new ArrayList();
        for (Pair3 entry : (List<Pair3>) QUALITY_HEIGHTS) {
            final String key = (String) entry.first;
            final String bucket = (String) entry.second;
            // Keys are read in QUALITY_HEIGHTS order and only values accepted by isSecureUrl are
            // kept, so the ladder runs from the highest height down.
            String rawValue = sources.optString(key);
            String url = HttpUtils.isSecureUrl(rawValue) ? rawValue : null;
            if (url != null) {
                mapped.add(new Pair3(bucket, url));
            }
        }

        // Keep only the first source of each height.
        final Set seen = new HashSet();
        final List unique = new ArrayList();
        Iterator<Pair3> it = mapped.iterator();
        while (it.hasNext()) {
            final Pair3 candidate = it.next();
            if (seen.add((String) candidate.first)) {
                unique.add(candidate);
            }
        }

        return unique;
    }

    /**
     * Throws JSONException when the body is not a JSON object, and ResolverException from
     * getApiUrl when the config is unavailable.
     */
    public static JSONObject fetchVideoJson(final String videoId, final String pageUrl) throws JSONException {
        // videoId embedded in path.
        return new JSONObject(
                HttpUtils.fetchText(Strings.concat(getApiUrl(), "/video/", videoId), pageUrl, "", 262144, null, 112)
        );
    }

    /** Voice label → video id pairs; items without an all-digit id are skipped. */
    public static ArrayList parseVoices(final List items) {
        final Set names = new LinkedHashSet();
        final ArrayList voices = new ArrayList();
        int index = 0;
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            final Object next = it.next();
            // position is 1-based and counts every item, skipped ones included, so default labels
            // and duplicate suffixes follow the item's place in the playlist.
            final int position = index + 1;
            // A negative counter means the int overflowed, and iteration stops with an exception.
            if (index < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            index = position;

            final JSONObject item = (JSONObject) next;
            String videoId = item.optString("vkId");
            PlayerUtils.requireNotNull(videoId);
            // Only non-empty, all-digit vkId values are kept, so "12a" or "" skips the item;
            // Character.isDigit also accepts non-ASCII digits.
            if (videoId.length() > 0) {
                int idx2 = 0;
                while (idx2 < videoId.length() && Character.isDigit(videoId.charAt(idx2))) {
                    ++idx2;
                }
                if (idx2 < videoId.length()) {
                    videoId = null;
                }
            } else {
                videoId = null;
            }
            if (videoId == null) continue;

            String studio = item.optString("voiceStudio");
            PlayerUtils.requireNotNullNamed(studio, "optString(...)");
            final String studioName = StringUtils.trim(studio).toString();
            String type = item.optString("voiceType");
            PlayerUtils.requireNotNullNamed(type, "optString(...)");
            final String typeName = StringUtils.trim(type).toString();

            // With no studio, the label is the type, or a numbered default when the type is empty
            // too. A studio with no type, or one equal to the type ignoring case, stands alone.
            // Otherwise studio "Studio" with type "Dub" gives "Studio (dub)".
            String baseLabel;
            if (studioName.length() == 0) {
                baseLabel = typeName.length() == 0
                        ? Strings.concatWithIndex(position, "Озвучка ")
                        : typeName;
            } else if (typeName.length() == 0 || StringUtils.equalsIgnoreCase(studioName, typeName, true)) {
                baseLabel = studioName;
            } else {
                String typeLabel = typeName.toLowerCase(Locale.ROOT);
                PlayerUtils.requireNotNullNamed(typeLabel, "toLowerCase(...)");
                baseLabel = studioName + " (" + typeLabel + ")";
            }

            String voiceName = baseLabel;
            // A repeated label gets the position appended, so a second "Studio" at position 4
            // becomes "Studio 4"; the suffixed label is recorded without being checked again.
            if (!names.add(voiceName)) {
                voiceName = baseLabel + " " + position;
                names.add(voiceName);
            }

            voices.add(new Pair3(voiceName, videoId));
        }

        return voices;
    }

    /** Fetch the playlist for an embed: a serial yields per-episode voices, a movie is built directly. */
    public final VideoInfo resolvePlaylist(final EmbedAttributes embed, final String pageUrl) throws UnsupportedEncodingException, JSONException {
        final String apiUrl = getApiUrl();
        final String publisherId = embed.publisherId;
        // Only the aggregator is URL-encoded; the publisher and title ids are appended as given.
        final String aggregator = HttpUtils.urlEncode(embed.aggregator);
        final String titleId = embed.titleId;
        final String body = HttpUtils.fetchText(Strings.appendAll(new StringBuilder().append(apiUrl).append("/playlist?pub=")
                .append(publisherId).append("&aggr=").append(aggregator), "&id=", titleId), pageUrl, "", 1048576, null, 112);
        final JSONObject playlist = new JSONObject(body);
        final String title = HttpUtils.cleanText(playlist.optString("titleName"));
        final JSONArray array = playlist.optJSONArray("items");
        List items;
        // Entries of items that are not JSON objects are skipped, and a missing items array is
        // treated as empty.
        if (array != null) {
            ClosedIntRange range = MathUtils.until(0, array.length());
            ArrayList collected = new ArrayList();
            items = collected;
            Iterator iterator = range.iterator();
            while (true) {
                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                if (!rangeIterator.hasMore) {
                    break;
                }
                JSONObject item = array.optJSONObject(rangeIterator.nextInt());
                if (item != null) {
                    collected.add(item);
                }
            }
        } else {
            items = null;
        }
        EmptyList empty = EmptyList.INSTANCE;
        if (items == null) {
            items = empty;
        }
        if (playlist.optBoolean("isSerial")) {
            final ArrayList episodeItems = new ArrayList();
            for (Object entry : items) {
                JSONObject item = (JSONObject) entry;
                // optInt yields 0 for missing values, so items without a positive season and
                // episode are left out of the serial.
                if (item.optInt("season") > 0 && item.optInt("episode") > 0) {
                    episodeItems.add(entry);
                }
            }
            // Group items by (season, episode), keeping first-seen order.
            final LinkedHashMap grouped = new LinkedHashMap();
            for (Object entry : episodeItems) {
                JSONObject item = (JSONObject) entry;
                Integer season = item.optInt("season");
                Integer episodeNumber = item.optInt("episode");
                Pair3 key = new Pair3(season, episodeNumber);
                Object group = grouped.get(key);
                if (group == null) {
                    group = new ArrayList();
                    grouped.put(key, group);
                }
                ((List) group).add(entry);
            }
            final ArrayList episodes = new ArrayList(grouped.size());
            for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
                Pair3 key = (Pair3) entry.getKey();
                List group = (List) entry.getValue();
                int season = ((Number) key.first).intValue();
                int episodeNumber = ((Number) key.second).intValue();
                episodes.add(new Episode(parseVoices(group), season, episodeNumber));
            }
            // Episodes for which parseVoices kept no voice are dropped before sorting.
            final ArrayList voicedEpisodes = new ArrayList();
            for (Object entry : episodes) {
                if (!((Episode) entry).sources.isEmpty()) {
                    voicedEpisodes.add(entry);
                }
            }
            final List sorted = CollectionUtils.sortedWith(voicedEpisodes, ComparatorUtils.compareBy(new PipelineFunction(12), new PipelineFunction(13)));
            final VideoSeries series = new VideoSeries(title, sorted, this);
            // The series gets the sorted episodes and this resolver; the top-level result carries
            // no options of its own.
            return new VideoInfo(title, empty, "", null, series, null, null, null, 232);
        }
        // For a movie, every playlist item is one voice of the same video.
        return buildPlaylist(title, parseVoices(items), pageUrl);
    }

}
