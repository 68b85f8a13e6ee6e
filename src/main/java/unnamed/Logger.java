/*
 * Resolves Reddit post and media links into lists of playable HLS stream options, and also holds
 * unrelated static helpers: YouTube Innertube player requests, a diagnostics upload, Play release
 * JSON checks, WAV chunk sniffing and skipping, RecyclerView scrollbar metrics, a brace-matching
 * JavaScript object extractor, coroutine context helpers and Android logging. The Reddit path runs
 * from resolveRedditUrl through resolveRedditApi (the JSON API) and, when that yields nothing,
 * through page scraping with regexes read from a cached resolver config; every successful route
 * ends in buildHlsStreams. The shared state is logLock, which each log call and formatMessage's
 * cause walk synchronize on, and backgroundExecutor, which is created lazily under the class lock.
 * Many methods catch Throwable into a Failure2 value and then treat it as null, so network, URI
 * and JSON errors usually become absent data rather than exceptions.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.hedgehog.grabber.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Kit;

/**
 * Abstract only as a holder: every member is static, and nothing is instance-level.
 */
public abstract class Logger {

    public static final byte[] magicBytesA = {0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113};
    public static final byte[] magicBytesB = {0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0};
    /**
     * Monitor for every logging method in this class and for formatMessage's stack-trace
     * formatting, so concurrent log calls format and write one at a time.
     */
    public static final Object logLock = new Object();
    /**
     * Null until getBackgroundExecutor first runs. After that the same single-thread executor is
     * returned on every call and is never shut down here.
     */
    public static ExecutorService backgroundExecutor;
    public static final Continuation[] emptyItems = new Continuation[0];

    /**
     * Tries up to three routes and returns the first that works. A v.redd.it media link goes
     * straight to its HLS playlist. Otherwise a post id is taken from the URL and tried against
     * the JSON API. If that fails, the page is fetched, an id is re-read from the effective URL
     * and the HTML, the API is retried when that id is new, and last the player source is scraped
     * from the HTML. Throws ResolverException when nothing playable is found, and
     * URISyntaxException for an unparsable input URL.
     */
    public static VideoInfo resolveRedditUrl(String url, String refererUrl) throws URISyntaxException {
        VideoInfo apiInfo;
        String finalPostId;
        // The input is trimmed before parsing, so pasted links with leading or trailing whitespace
        // still parse.
        URI uri = new URI(StringUtils.trim(url).toString());
        String host = uri.getHost();
        if (host != null) {
            // Hosts are compared in lower case with Locale.ROOT, so the result does not depend on
            // the device locale (for example, the Turkish dotted and dotless i).
            host = host.toLowerCase(Locale.ROOT);
        } else {
            host = null;
        }
        // This branch builds the playlist URL from the path and returns before getRedditConfig
        // runs, so direct media links still resolve when the resolver config is missing.
        if (PlayerUtils.equalsNullable(host, "v.redd.it")) {
            String path = uri.getPath();
            String concat = Strings.concat(
                    "https://v.redd.it/",
                    StringUtils.firstSegment(path != null ? path : "", '/'),
                    "/HLSPlaylist.m3u8");
            return buildHlsStreams(null, concat, refererUrl, null);
        }
        // Throws ResolverException when the Reddit section of the resolver config is not
        // available.
        JSONObject jSONObject = getRedditConfig();
        String host2 = uri.getHost();
        if (host2 != null) {
            host2 = host2.toLowerCase(Locale.ROOT);
        } else {
            host2 = null;
        }
        // For redd.it links the id comes from the path. Other hosts are matched against
        // /comments/<id>, so the path /r/x/comments/abc12/title/ yields abc12. Ids with upper-case
        // letters do not match the pattern and leave finalPostId null.
        if (PlayerUtils.equalsNullable(host2, "redd.it")) {
            String path = uri.getPath();
            finalPostId = StringUtils.firstSegment(path == null ? "" : path, '/');
        } else {
            Pattern compileMatcher = Pattern.compile("/comments/([a-z0-9]+)(?:/|$)");
            String path = uri.getPath();
            if (path == null) {
                path = "";
            }
            Matcher result2 = compileMatcher.matcher(path);
            RegexMatch matchResult = RegexPattern.find(result2, 0, path);
            finalPostId = matchResult != null ? (String) ((MatchGroups) matchResult.groups()).get(1) : null;
        }
        // The API is tried first. A null return from it (fetch failure, parse failure, id mismatch
        // or no video) falls through to page scraping instead of failing here.
        if (finalPostId != null && (apiInfo = resolveRedditApi(jSONObject, refererUrl, finalPostId, url)) != null) {
            return apiInfo;
        }
        // The page fetch passes a 2 * 1024 * 1024 = 2,097,152 limit argument. The pair's second
        // element is treated below as the effective URL, and its host and path decide whether
        // scraping continues.
        Pair3 res = HttpUtils.fetchResponse(url, url, refererUrl, 2 * 1024 * 1024, 12000, 18000, null);
        String finalHtml = (String) res.first;
        String finalEffectiveUrl = (String) res.second;
        Object parsedUri;
        // An effective URL that cannot be parsed becomes a Failure2 and then null, which ends in
        // external_video_unavailable rather than a URISyntaxException.
        try {
            parsedUri = new URI(finalEffectiveUrl);
        } catch (Throwable th) {
            parsedUri = ResultUtils.createFailure(th);
        }
        URI uri2 = (URI) (parsedUri instanceof Failure2 ? null : parsedUri);
        String str3;
        if (uri2 != null) {
            Set knownHosts = VideoLinkParser.knownRedditHosts;
            String host3 = uri2.getHost();
            if (host3 != null) {
                host3 = host3.toLowerCase(Locale.ROOT);
            } else {
                host3 = null;
            }
            // Only hosts listed in knownRedditHosts are searched for a post id. For any other
            // host, str3 stays null and the method throws external_video_unavailable.
            if (CollectionUtils.contains(knownHosts, host3)) {
                Pattern compileMatcher2 = Pattern.compile("/comments/([a-z0-9]+)(?:/|$)");
                String path = uri2.getPath();
                if (path == null) {
                    path = "";
                }
                Matcher result3 = compileMatcher2.matcher(path);
                RegexMatch matchResult2 = RegexPattern.find(result3, 0, path);
                str3 = matchResult2 != null ? (String) ((MatchGroups) matchResult2.groups()).get(1) : null;
                // When the config's page_post_id regex matches the HTML, its group 1 overrides the
                // id taken from the path. org.json's optString returns an empty string for a
                // missing key, so a missing or empty entry throws resolver_config_unavailable.
                String optString = getRedditConfig().optString("page_post_id");
                String str4 = optString.length() > 0 ? optString : null;
                if (str4 == null) {
                    throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
                }
                Pattern compileMatcher3 = Pattern.compile(str4);
                Matcher result4 = compileMatcher3.matcher(finalHtml);
                RegexMatch matchResult3 = RegexPattern.find(result4, 0, finalHtml);
                String str5 = matchResult3 != null ? (String) ((MatchGroups) matchResult3.groups()).get(1) : null;
                if (str5 != null) {
                    str3 = str5;
                }
            } else {
                str3 = null;
            }
        } else {
            str3 = null;
        }
        if (str3 == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        // The API is queried again only for an id that differs from the one already tried, so a
        // known failure is not repeated.
        if (!str3.equals(finalPostId)) {
            VideoInfo pageInfo = resolveRedditApi(jSONObject, refererUrl, str3, finalEffectiveUrl);
            if (pageInfo != null) {
                return pageInfo;
            }
        }

        // Each pattern comes from the config through requireString. post_tag picks out one
        // fragment of the page; media_base and post_title are then searched only inside that
        // fragment, while player_src is searched over the whole HTML. If post_tag does not match,
        // the fragment is empty and mediaBase ends up null.
        Pattern post_tag = Pattern.compile(ResolverHelpers.requireString("post_tag", jSONObject));
        Matcher result6 = post_tag.matcher(finalHtml);
        RegexMatch matchResult4 = RegexPattern.find(result6, 0, finalHtml);
        String group = matchResult4 != null ? matchResult4.value() : null;
        String group2 = group == null ? "" : group;
        Pattern compileMatcher4 = Pattern.compile(ResolverHelpers.requireString("media_base", jSONObject));
        Matcher result7 = compileMatcher4.matcher(group2);
        RegexMatch matchResult5 = RegexPattern.find(result7, 0, group2);
        String mediaBase = matchResult5 != null ? (String) ((MatchGroups) matchResult5.groups()).get(1) : null;
        Pattern compileMatcher5 = Pattern.compile(ResolverHelpers.requireString("player_src", jSONObject));
        Matcher result8 = compileMatcher5.matcher(finalHtml);
        RegexMatch matchResult6 = RegexPattern.find(result8, 0, finalHtml);
        String playerSrc;
        String result9;
        if (matchResult6 != null && (playerSrc = (String) ((MatchGroups) matchResult6.groups()).get(1)) != null) {
            // HTML-escaped ampersands in the captured attribute value are turned back into '&', so
            // the query string of the scraped URL is usable.
            result9 = StringUtils2.replace(playerSrc, "&amp;", "&");
        } else {
            result9 = null;
        }
        Pattern compileMatcher6 = Pattern.compile(ResolverHelpers.requireString("post_title", jSONObject));
        Matcher result10 = compileMatcher6.matcher(group2);
        RegexMatch matchResult7 = RegexPattern.find(result10, 0, group2);
        String result11 = matchResult7 != null ? (String) ((MatchGroups) matchResult7.groups()).get(1) : null;
        if (result9 == null || mediaBase == null || !StringUtils.startsWith(result9, mediaBase.concat("/"), false)
                || !PlayerUtils.equalsNullable(new URI(result9).getHost(), "v.redd.it")) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        return buildHlsStreams(HttpUtils.cleanText(result11), result9, refererUrl, null);
    }

    /**
     * Turns an HLS master playlist into one PageVideoOption per distinct variant. It fetches and
     * parses the master, then each distinct audio-rendition and variant media playlist, one
     * request at a time; any that fail are dropped. The parsed playlists supply exact byte totals
     * and durations, and where they are missing, the size is estimated from bandwidth times
     * duration. The title and refererUrl are passed through to the VideoInfo unchanged.
     */
    public static VideoInfo buildHlsStreams(String str, String url, String refererUrl, Long durationSeconds) throws URISyntaxException {
        // The master fetch always passes the fixed reddit.com URL and an empty string, whatever
        // refererUrl is, with a 512 * 1024 = 524,288 limit argument.
        String html = HttpUtils.fetchText(url, "https://www.reddit.com/", "", 512 * 1024, null, 112);
        HlsPlaylist playlist = MediaParsingUtils.parseHlsPlaylist(new URI(url), html);
        // Repeated variants are removed with dedupeByKey before their URIs are collected, so the
        // same media playlist is not requested twice through two variants.
        Iterable hlsVariants = ResolverHelpers.dedupeByKey(playlist.variants);
        ArrayList variantUris = new ArrayList<>(ListUtils.sizeOf(hlsVariants));
        for (HlsVariant next : (Iterable<HlsVariant>) hlsVariants) {
            variantUris.add(next.uri);
        }
        // For each variant that names an audio group found in the master, the rendition URI is
        // collected so that audio playlist is fetched too. Variants without a group, or whose
        // group is unknown, add nothing.
        ArrayList audioUris = new ArrayList<>();
        Iterator variantIterator = hlsVariants.iterator();
        while (variantIterator.hasNext()) {
            URI audioUri = null;
            String audioGroup = ((HlsVariant) variantIterator.next()).audioGroup;
            if (audioGroup != null) {
                Audio rendition = playlist.findRendition(audioGroup, null);
                if (rendition != null) {
                    audioUri = rendition.uri;
                }
            }
            if (audioUri != null) {
                audioUris.add(audioUri);
            }
        }
        // Audio URIs are placed before variant URIs, and distinct drops any URI that appears twice
        // before anything is fetched.
        Iterable deduped = CollectionUtils.distinct(CollectionUtils.concat(audioUris, variantUris));
        ArrayList textPairs = new ArrayList<>();
        for (URI trackUri : (Iterable<URI>) deduped) {
            Object attempt;
            // Each track fetch is isolated: an exception becomes a Failure2, the track is left out
            // of textCache, and one bad playlist does not stop the others.
            try {
                String key = trackUri.toString();
                String text = HttpUtils.fetchText(trackUri.toString(), url, "", 512 * 1024, null, 64);
                attempt = new Pair3(key, text);
            } catch (Throwable th) {
                attempt = ResultUtils.createFailure(th);
            }
            if (attempt instanceof Failure2) {
                attempt = null;
            }
            Pair3 textPair = (Pair3) attempt;
            if (textPair != null) {
                textPairs.add(textPair);
            }
        }
        // Keyed by URI string. Later lookups use uri.toString() of the same URI objects, so the
        // keys match exactly.
        Map textCache = MapUtils.toPairMap(textPairs);
        // The same html is parsed a second time rather than reusing playlist, so both parses come
        // from identical input.
        HlsPlaylist masterPlaylist = MediaParsingUtils.parseHlsPlaylist(new URI(url), html);
        ArrayList trackPairs = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) textCache.entrySet()) {
            String resolvedUrl = (String) entry.getKey();
            String body = (String) entry.getValue();
            Object attempt;
            try {
                // Each body is parsed with its own URL as the base, just as the master was parsed
                // with url. A parse failure drops that track from trackPlaylists.
                HlsPlaylist trackPlaylist = MediaParsingUtils.parseHlsPlaylist(new URI(resolvedUrl), body);
                attempt = new Pair3(resolvedUrl, trackPlaylist);
            } catch (Throwable th) {
                attempt = ResultUtils.createFailure(th);
            }
            if (attempt instanceof Failure2) {
                attempt = null;
            }
            Pair3 trackPair = (Pair3) attempt;
            if (trackPair != null) {
                trackPairs.add(trackPair);
            }
        }
        Map trackPlaylists = MapUtils.toPairMap(trackPairs);
        Iterable distinct = ResolverHelpers.dedupeByKey(masterPlaylist.variants);
        // Without a known duration, take the first positive duration of any variant playlist
        Long fallbackDuration;
        // When no duration was passed in, variants are scanned in order. Each variant without a
        // fetched playlist, or with a total of zero or less, sets fallbackDuration to null, which
        // keeps the do-while running. The first positive total stops it. For example, playlists
        // reporting 0.0 and then 59.6 seconds give roundToLong(59.6). If none is positive, the
        // result is null.
        if (durationSeconds == null) {
            Iterator it = distinct.iterator();
            do {
                if (!it.hasNext()) {
                    fallbackDuration = null;
                    break;
                }
                HlsPlaylist trackPlaylist = (HlsPlaylist) trackPlaylists.get(((HlsVariant) it.next()).uri.toString());
                if (trackPlaylist != null) {
                    double total = trackPlaylist.durationSeconds;
                    Double positive = total;
                    if (!(total > 0.0)) {
                        positive = null;
                    }
                    if (positive != null) {
                        fallbackDuration = PlayerUtils.roundToLong(positive);
                        continue;
                    }
                }
                fallbackDuration = null;
            } while (fallbackDuration == null);
        } else {
            // A caller-supplied duration, such as the API's, is used as the fallback as it is, and
            // no playlist is scanned for it.
            fallbackDuration = durationSeconds;
        }
        ArrayList formats = new ArrayList<>();
        for (HlsVariant hlsVariant : (Iterable<HlsVariant>) distinct) {
            // A CMAF_<n>.m3u8 file name supplies the quality label n, so the path
            // /abc/CMAF_720.m3u8 gives "720".
            Pattern hlsMediaPattern = Pattern.compile("CMAF_(\\d+)\\.m3u8");
            URI variantUri = hlsVariant.uri;
            String audioGroup = hlsVariant.audioGroup;
            String path = variantUri.getPath();
            if (path == null) {
                path = "";
            }
            Matcher hlsMediaMatcher = hlsMediaPattern.matcher(path);
            boolean hasAudio = false;
            RegexMatch matchFullRegion = RegexPattern.find(hlsMediaMatcher, 0, path);
            PageVideoOption format;
            build: {
                String extractionPattern;
                if (matchFullRegion == null
                        || (extractionPattern = (String) ((MatchGroups) matchFullRegion.groups()).get(1)) == null) {
                    // Fall back to the height part of "WIDTHxHEIGHT"
                    extractionPattern = StringUtils.substringAfter(hlsVariant.resolution, 'x', "");
                    if (StringUtils.isBlank(extractionPattern)) {
                        extractionPattern = null;
                    }
                    // A variant with neither a CMAF number nor a non-blank resolution height
                    // produces no option and is left out of formats.
                    if (extractionPattern == null) {
                        format = null;
                        break build;
                    }
                }
                // Looks up this variant's media playlist and, if its audio group resolves in the
                // master, that rendition's playlist. Either lookup is null when the fetch or parse
                // of that track failed.
                HlsPlaylist videoPlaylist = (HlsPlaylist) trackPlaylists.get(variantUri.toString());
                Audio rendition;
                HlsPlaylist audioPlaylist;
                if (audioGroup != null && (rendition = masterPlaylist.findRendition(audioGroup, null)) != null) {
                    audioPlaylist = (HlsPlaylist) trackPlaylists.get(rendition.uri.toString());
                } else {
                    audioPlaylist = null;
                }
                Long duration;
                // The variant's own positive playlist total is preferred. Otherwise the shared
                // fallback is used, which may itself be null.
                if (videoPlaylist != null) {
                    double total = videoPlaylist.durationSeconds;
                    Double positive = total;
                    if (!(total > 0.0)) {
                        positive = null;
                    }
                    if (positive != null) {
                        duration = PlayerUtils.roundToLong(positive);
                    } else {
                        duration = fallbackDuration;
                    }
                } else {
                    duration = fallbackDuration;
                }
                Long videoSize = videoPlaylist != null ? videoPlaylist.totalBytes() : null;
                Long audioSize = audioPlaylist != null ? audioPlaylist.totalBytes() : null;
                Long exactSize;
                // An exact size needs the video byte total and, if the variant has an audio group,
                // the audio total as well. For example, 8,000,000 video bytes plus 1,000,000 audio
                // bytes give 9,000,000. A variant with an audio group whose playlist is missing
                // gets no exact size.
                if (videoSize != null && (audioGroup == null || audioSize != null)) {
                    exactSize = videoSize + (audioSize != null ? audioSize.longValue() : 0L);
                } else {
                    exactSize = null;
                }
                Long estimatedSize;
                // The estimate treats the HLS bandwidth as bits per second: bandwidth times
                // seconds divided by 8, so 2,000,000 for 60 s gives 15,000,000 bytes. Zero or
                // negative bandwidth, or an unknown duration, leaves it null.
                if (duration != null) {
                    long seconds = duration.longValue();
                    long bandwidth = hlsVariant.bandwidth;
                    Long positiveBandwidth = bandwidth;
                    if (bandwidth <= 0L) {
                        positiveBandwidth = null;
                    }
                    if (positiveBandwidth != null) {
                        estimatedSize = positiveBandwidth * seconds / 8;
                    } else {
                        estimatedSize = null;
                    }
                } else {
                    estimatedSize = null;
                }
                // Audio is flagged when the variant declares muxed audio or references an audio
                // group; otherwise it stays false.
                hasAudio = hlsVariant.hasMuxedAudio || audioGroup != null ? true : hasAudio;
                // The exact size is preferred over the bandwidth estimate, and the option's URL is
                // the variant's own media playlist URI.
                format = new PageVideoOption(url, extractionPattern, exactSize != null ? exactSize : estimatedSize, duration,
                        Boolean.valueOf(hasAudio), variantUri.toString(), null, null, null, null, hlsVariant.getHeight(),
                        null, null, 7104);
            }
            if (format != null) {
                formats.add(format);
            }
        }
        // Options keep the master's variant order, and skipped variants leave no gap.
        return new VideoInfo(str, formats, refererUrl, null, null, null, null, null, 248);
    }

    /**
     * Fetches the post JSON from the config's post_api template with the id bound to postId, then
     * reads data.children[0].data. It accepts that object only if its id equals postId and it
     * holds a reddit_video object under secure_media or media whose hls_url passes isSecureUrl and
     * has host v.redd.it. That URL, the cleaned title and the API duration are then passed to
     * buildHlsStreams. Every failure or mismatch returns null, which callers take as a signal to
     * try the next route.
     */
    public static final VideoInfo resolveRedditApi(JSONObject config, String refererUrl, String postId, String originalUrl) throws URISyntaxException {
        Object response;
        try {
            // Fetch failures are caught here, so network errors turn into a null result rather
            // than an exception.
            response = HttpUtils.fetchText(ResolverHelpers.formatTemplate(config, "post_api", new Pair3("id", postId)),
                    originalUrl, refererUrl, 512 * 1024, null, 112);
        } catch (Throwable th) {
            response = ResultUtils.createFailure(th);
        }
        VideoInfo result = null;
        String response3 = (String) (response instanceof Failure2 ? null : response);
        if (response3 != null) {
            Object parsed;
            try {
                parsed = new JSONObject(response3);
            } catch (Throwable th) {
                parsed = ResultUtils.createFailure(th);
            }
            JSONObject jSONObject3 = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
            // Each rejected case builds an empty VideoInfo, and the isEmpty check below maps it to
            // null, so every failure leaves through the same path.
            EmptyList emptyList = EmptyList.INSTANCE;
            VideoInfo empty;
            build: {
                if (jSONObject3 == null) {
                    empty = new VideoInfo(null, emptyList, "", null, null, null, null, null, 248);
                } else {
                    JSONObject data = jSONObject3.optJSONObject("data");
                    JSONArray optJSONArray;
                    JSONObject optJSONObject;
                    JSONObject optJSONObject2;
                    if (data != null && (optJSONArray = data.optJSONArray("children")) != null
                            && (optJSONObject = optJSONArray.optJSONObject(0)) != null
                            && (optJSONObject2 = optJSONObject.optJSONObject("data")) != null) {
                        // Rejects a response whose first child is a post other than the one asked
                        // for.
                        if (!PlayerUtils.equalsNullable(optJSONObject2.optString("id"), postId)) {
                            empty = new VideoInfo(null, emptyList, "", null, null, null, null, null, 248);
                        } else {
                            JSONObject optJSONObject3 = optJSONObject2.optJSONObject("secure_media");
                            JSONObject secureReddit;
                            // secure_media.reddit_video is preferred, and media.reddit_video is
                            // used only when the first is missing.
                            if (optJSONObject3 == null || (secureReddit = optJSONObject3.optJSONObject("reddit_video")) == null) {
                                JSONObject optJSONObject4 = optJSONObject2.optJSONObject("media");
                                if (optJSONObject4 != null) {
                                    secureReddit = optJSONObject4.optJSONObject("reddit_video");
                                } else {
                                    secureReddit = null;
                                }
                                if (secureReddit == null) {
                                    empty = new VideoInfo(null, emptyList, "", null, null, null, null, null, 248);
                                    break build;
                                }
                            }
                            String url2 = secureReddit.optString("hls_url");
                            // new URI runs only after isSecureUrl passes. It is not wrapped, so a
                            // malformed hls_url can throw URISyntaxException out of this method.
                            if (HttpUtils.isSecureUrl(url2) && PlayerUtils.equalsNullable(new URI(url2).getHost(), "v.redd.it")) {
                                String cleanText = HttpUtils.cleanText(optJSONObject2.optString("title"));
                                // optInt and optLong return 0 for missing fields, so non-positive
                                // height, width and duration are turned into null to mean unknown.
                                int height = secureReddit.optInt("height");
                                Integer positiveHeight = height;
                                if (height <= 0) {
                                    positiveHeight = null;
                                }
                                String quality = positiveHeight != null ? positiveHeight.toString() : null;
                                long duration = secureReddit.optLong("duration");
                                Long boxedDuration = duration;
                                Long positiveDuration = duration > 0L ? boxedDuration : null;
                                Boolean hasAudio = secureReddit.optBoolean("has_audio");
                                int width = secureReddit.optInt("width");
                                Integer boxedWidth = width;
                                Integer positiveWidth = width > 0 ? boxedWidth : null;
                                List singletonListOf = CollectionUtils.singletonListOf(new PageVideoOption(url2, quality, null,
                                        positiveDuration, hasAudio, null, null, null, null, null, positiveWidth, null, null,
                                        7136));
                                empty = new VideoInfo(cleanText, singletonListOf, "", null, null, null, null, null, 248);
                            } else {
                                empty = new VideoInfo(null, emptyList, "", null, null, null, null, null, 248);
                            }
                        }
                    } else {
                        empty = new VideoInfo(null, emptyList, "", null, null, null, null, null, 248);
                    }
                }
            }
            // Only the title and the first option's URL and duration reach buildHlsStreams; the
            // height, width and audio flag built above go no further.
            if (empty.options.isEmpty()) {
                empty = null;
            }
            VideoInfo hlsVideo = empty;
            if (hlsVideo != null) {
                PageVideoOption variant = (PageVideoOption) CollectionUtils.firstOf(hlsVideo.options);
                result = buildHlsStreams(hlsVideo.title, variant.url, refererUrl, variant.durationSeconds);
            }
        }
        return result;
    }

    /**
     * Uploads one pending diagnostics report and reports the outcome: DEFAULT when no file is
     * pending; ALTERNATE when locating, reading, parsing or sending fails, or the response is
     * unsuccessful or does not echo the same report_id; otherwise a ReportSuccess holding the id.
     * Once a file is found, it is deleted in finally whatever the outcome, so a failed upload is
     * not retried from that file.
     */
    public static MathUtils submitDiagnostics(Context ctx) {
        MathUtils outcome = SharedMarker.ALTERNATE;
        File file;
        try {
            file = IoHelpers.pendingDiagnosticsFile();
        } catch (Exception e) {
            return outcome;
        }
        if (file == null) {
            return SharedMarker.DEFAULT;
        }
        try {
            // The whole file is read into memory and decoded as UTF-8 before parsing. getString
            // then throws JSONException if report_id is missing, and that exception is caught
            // below.
            byte[] bytes = kotlin.io.FilesKt.readBytes(file);
            Charset charset = TextCharsets.UTF_8;
            String text = new String(bytes, charset);
            JSONObject report = new JSONObject(text);
            String reportId = report.getString("report_id");
            // The body is the report plus a consent object. The response's lock field is read as
            // the parsed JSON body.
            Mp3Encoder response = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(ctx), "POST", "/v1/support/diagnostics",
                    buildDiagnosticsPayload(report), null, 24);
            JSONObject body;
            String returnedId;
            if (response != null && (body = (JSONObject) response.lock) != null) {
                returnedId = body.optString("report_id");
            } else {
                returnedId = null;
            }
            // Success needs both a successful status and the server echoing the same report_id. A
            // null returnedId never equals the non-null id read from the file.
            if (response != null && response.isSuccessful() && PlayerUtils.equalsNullable(returnedId, reportId)) {
                ReportSuccess submitted = new ReportSuccess(returnedId);
                // commit() writes synchronously, so the id is stored before the method returns.
                // Mode 0 is MODE_PRIVATE.
                ctx.getSharedPreferences("diagnostics", 0).edit().putString("last_report_id", returnedId).commit();
                outcome = submitted;
            }
        } catch (Exception e) {
            return outcome;
        } finally {
            file.delete();
        }
        return outcome;
    }

    /**
     * Returns the reddit section of the cached resolver payload. If it is missing, cachedAt is
     * reset to 0 (only when a payload exists), and a ResolverException is thrown whose message
     * depends on lastError: free_limit gives free_limit_reached, attestation_required gives
     * free_not_genuine, and anything else gives resolver_config_unavailable.
     */
    public static JSONObject getRedditConfig() {
        JSONObject config = ResolverHelpers.cachedPayload;
        if (config != null) {
            JSONObject reddit = config.optJSONObject("reddit");
            if (reddit != null) {
                return reddit;
            }
        }
        if (ResolverHelpers.cachedPayload != null) {
            ResolverHelpers.cachedAt = 0L;
        }
        String error;
        throw new ResolverException(!PlayerUtils.equalsNullable(error = ResolverHelpers.lastError, "free_limit")
                ? PlayerUtils.equalsNullable(error, "attestation_required") ? R.string.free_not_genuine
                        : R.string.resolver_config_unavailable
                : R.string.free_limit_reached, new Object[0], null, null, 12);
    }

    // Adds the element to the given context
    public static CoroutineContext combineContext(Element2 context, CoroutineContext otherCtx) {
        // The empty context is the identity for combining, so the element alone is returned.
        // Otherwise otherCtx is folded onto the element with BuildContext(1).
        if (otherCtx == EmptyCoroutineContext.INSTANCE) {
            return context;
        }
        return (CoroutineContext) otherCtx.fold(context, new BuildContext(1));
    }

    /**
     * Reads chunk headers starting at the input's current position and skips whole chunks until
     * one with chunkId appears, then returns that header. Each skip covers the 8-byte header, the
     * data and one pad byte when the size is odd, so a size of 5 skips 14 bytes. A skip that does
     * not fit in an int throws DataParseException instead.
     */
    public static ChunkHeader skipToChunk(int chunkId, ExtractorInput input, ByteReader scratch) throws IOException {
        ChunkHeader header = ChunkHeader.peek(input, scratch);
        int id;
        while (true) {
            id = header.id;
            if (id == chunkId) {
                return header;
            }
            // Each chunk that is passed over is logged with its id under the WavHeaderReader tag.
            Strings.logWithValue("Ignoring unknown WAV chunk: ", id, "WavHeaderReader");
            long size = header.size;
            // Chunks are padded to an even size
            long bytesToSkip = 8L + size;
            if (size % 2L != 0L) {
                bytesToSkip = 9L + size;
            }
            // skipFully takes an int, so a larger count cannot be passed. For example, a size of
            // 2,147,483,640 needs 2,147,483,648 bytes, which ends the loop with the error below.
            if (bytesToSkip > 2147483647L) {
                break;
            }
            input.skipFully((int) bytesToSkip);
            header = ChunkHeader.peek(input, scratch);
        }
        throw DataParseException.fromParseError("Chunk is too large (~2GB+) to skip; id: " + id, null);
    }

    // Spreads the bits of a hash code (Murmur3 mixing step)
    public static int smear(int hashCode) {
        // The long products are cast back to int, which gives the same bits as 32-bit overflowing
        // multiplication. rotateLeft therefore sees only the low 32 bits of the first product.
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    public static int smearedHash(Object value) {
        // A null value hashes as 0 before smearing.
        return smear(value == null ? 0 : value.hashCode());
    }

    // Swaps two characters of the "token" query parameter, at positions derived from its digit sum
    public static String unscrambleToken(String url) throws UnsupportedEncodingException {
        Object host;
        try {
            host = new URI(url).getHost();
        } catch (Throwable e) {
            host = ResultUtils.createFailure(e);
        }
        String token = null;
        String hostName = (String) (host instanceof Failure2 ? null : host);
        // Only one specific host and its subdomains are rewritten. Every other URL, an unparsable
        // URL, or one without a usable token parameter is returned unchanged.
        if (hostName != null) {
            String lowerHost = hostName.toLowerCase(Locale.ROOT);
            boolean equals = lowerHost.equals("astalavr.com");
            int index = 0;
            if (equals || StringUtils.endsWith(lowerHost, ".astalavr.com", false)) {
                // The query is the text after the first '?', cut at any '#', and split on '&'. The
                // first parameter starting with token= is used, and any later ones are ignored.
                String query = StringUtils.substringAfter(url, '?', "");
                Iterator iterator = StringUtils.split(StringUtils.substringBefore(query, '#', query), new char[]{'&'}, 6)
                        .iterator();
                Object param;
                do {
                    if (!iterator.hasNext()) {
                        param = null;
                        break;
                    }
                    param = iterator.next();
                } while (!StringUtils.startsWith((String) param, "token=", false));
                String tokenParam = (String) param;
                if (tokenParam != null) {
                    String rawToken = StringUtils.substringAfter(tokenParam, '=', tokenParam);
                    Object decoded;
                    try {
                        decoded = URLDecoder.decode(rawToken, "UTF-8");
                    } catch (Throwable e) {
                        decoded = ResultUtils.createFailure(e);
                    }
                    String decodedToken = (String) (decoded instanceof Failure2 ? null : decoded);
                    // A token that fails URL-decoding reaches the return after this block, and an
                    // empty one returns at once; both leave the URL unchanged.
                    if (decodedToken != null) {
                        if (decodedToken.length() > 0) {
                            token = decodedToken;
                        }
                        if (token == null) {
                            return url;
                        }
                        char[] chars = token.toCharArray();
                        ArrayList digits = new ArrayList<>();
                        int length = chars.length;
                        for (; index < length; index++) {
                            char ch = chars[index];
                            // '0' <= ch < ':' selects the ASCII digits 0 to 9, since ':' follows
                            // '9'.
                            if ('0' <= ch && ch < ':') {
                                digits.add(Character.valueOf(ch));
                            }
                        }
                        long digitSum = 0L;
                        for (Character digit : (ArrayList<Character>) digits) {
                            digitSum += (long) (digit.charValue() - 48);
                        }
                        // Worked case: the token "ab1c2" has digit sum 3, so base is 94 and power
                        // is 94^4 = 78,074,896. With length 5, first = 1 and second = 2, so the
                        // result is "a1bc2". A one-character token maps both positions to 0 and
                        // stays the same.
                        long base = 91L + digitSum;
                        long power = base * base * base * base;
                        int first = (int) (power % chars.length);
                        int second = (int) ((power + 1L) % chars.length);
                        char swap = chars[second];
                        chars[second] = chars[first];
                        chars[first] = swap;
                        String encoded = URLEncoder.encode(new String(chars), "UTF-8");
                        // The raw, still-encoded parameter text is replaced once by the re-encoded
                        // swapped token. URLEncoder may encode some characters differently from
                        // the original, such as a space as '+'.
                        url = StringUtils2.replaceFirst(url, "token=".concat(rawToken), "token=" + encoded);
                        return url;
                    }
                }
                return url;
            }
        }
        return url;
    }

    /**
     * Accepts a non-blank title of at most 512 chars and a versionName of at most 256 chars,
     * neither containing ISO control characters, plus a packageName that passes
     * PlayStoreLinks.isValidId and a positive versionCode. An empty versionName passes.
     */
    public static boolean isValidRelease(String title, String packageName, String versionName, long versionCode) {
        if (!StringUtils.isBlank(title) && title.length() <= 512) {
            for (int i = 0; i < title.length(); i++) {
                if (Character.isISOControl(title.charAt(i))) {
                    return false;
                }
            }
            if (PlayStoreLinks.isValidId(packageName) && versionName.length() <= 256) {
                for (int i = 0; i < versionName.length(); i++) {
                    if (Character.isISOControl(versionName.charAt(i))) {
                        return false;
                    }
                }
                return versionCode > 0L;
            }
            return false;
        }
        return false;
    }

    public static String extractMetadata(MediaMetadataRetriever retriever, int key) {
        Object value;
        try {
            // Any exception from the retriever is swallowed and reported as null, the same as a
            // key with no value.
            value = retriever.extractMetadata(key);
        } catch (Throwable e) {
            value = ResultUtils.createFailure(e);
        }
        return (String) (value instanceof Failure2 ? null : value);
    }

    public static void warn(String tag, String message) {
        synchronized (logLock) {
            // formatMessage takes logLock again. Java monitors are reentrant, so the nested lock
            // on the same thread does not deadlock.
            Log.w(tag, formatMessage(message, null));
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        synchronized (logLock) {
            Log.w(tag, formatMessage(message, throwable));
        }
    }

    public static byte[] buildDiagnosticsPayload(JSONObject report) throws JSONException {
        // The copy is parsed from text, so adding consent never changes the caller's report
        // object.
        JSONObject copy = new JSONObject(report.toString());
        JSONObject consent = new JSONObject().put("kind", "diagnostics").put("version", "2026-10-20");
        String text = copy.put("consent", consent).toString();
        // Always encoded as UTF-8, matching how submitDiagnostics decodes the report file.
        byte[] bytes = text.getBytes(TextCharsets.UTF_8);
        return bytes;
    }

    public static final Object callWithContext(CoroutineContext context, Object value, Object countOrElement, kotlin.jvm.functions.Function2 block,
            Continuation frame) {
        // Installs the thread-context elements of context for the call and restores the previous
        // values in finally, even when the block throws or returns a suspension marker.
        Object oldValue = kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, countOrElement);
        Object result;
        try {
            FrameContinuation continuation = new FrameContinuation(frame, context);
            // Compiled suspend lambdas extend BaseContinuationImpl and are invoked directly with
            // the wrapping continuation. Any other Function2 goes through wrapAndInvoke.
            if (!(block instanceof kotlin.coroutines.jvm.internal.BaseContinuationImpl)) {
                result = CoroutineHelpers.wrapAndInvoke(block, value, continuation);
            } else {
                kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(value, continuation);
            }
        } finally {
            kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, oldValue);
        }
        return result;
    }

    public static void addPlayerParams(InnertubeRequest builder, String videoId, String cpn) {
        // The value is passed first and the key second in each put here. cpn is added only when
        // given, while both check flags are always set to true.
        builder.put(videoId, "videoId");
        if (cpn != null) {
            builder.put(cpn, "cpn");
        }
        builder.putBool("contentCheckOk", true);
        builder.putBool("racyCheckOk", true);
    }

    public static void appendElement(StringBuilder builder, Object element, Transform transform) throws IOException {
        // Order of precedence: a transform wins; null and CharSequence are appended as they are
        // (StringBuilder appends the text "null" for a null sequence); a Character appends its
        // char; anything else appends toString().
        if (transform != null) {
            ((Appendable) builder).append((CharSequence) transform.apply(element));
            return;
        }
        if (element == null ? true : element instanceof CharSequence) {
            ((Appendable) builder).append((CharSequence) element);
            return;
        }
        if (element instanceof Character) {
            ((Appendable) builder).append(((Character) element).charValue());
            return;
        }
        ((Appendable) builder).append((CharSequence) element.toString());
    }

    /**
     * Appends details under the message, indented two spaces per line. For example, "Load failed"
     * with details "a\nb" gives "Load failed\n  a\n  b\n". With no throwable, or empty details,
     * the message is returned alone.
     */
    public static String formatMessage(String message, Throwable throwable) {
        String details;
        if (throwable != null) {
            Object lock = logLock;
            synchronized (lock) {
                Throwable cause = throwable;
                // Walks the cause chain. If any cause is an UnknownHostException, a short note
                // replaces the trace; otherwise the full stack trace is used with tabs turned into
                // four spaces.
                while (true) {
                    if (cause == null) {
                        // On Android, Log.getStackTraceString returns an empty string when an
                        // UnknownHostException is in the chain, so the check below is what
                        // produces a readable note in that case.
                        details = Log.getStackTraceString(throwable).trim().replace("\t", "    ");
                        break;
                    }
                    if (cause instanceof UnknownHostException) {
                        details = "UnknownHostException (no network)";
                        break;
                    }
                    cause = cause.getCause();
                }
            }
        } else {
            details = null;
        }
        return !TextUtils.isEmpty(details) ? message + "\n  " + details.replace("\n", "\n  ") + "\n" : message;
    }

    /**
     * Suspends until the future completes. A future that is already done returns its value at
     * once, or rethrows the cause of its ExecutionException. Otherwise a cancellable continuation
     * is created, a FutureResumer listener is attached on the direct executor so it runs on the
     * completing thread, and FutureCanceller is registered for coroutine cancellation.
     */
    public static final Object awaitFuture(FrameSource future, Continuation callback) {
        try {
            try {
                if (false) {
                    throw (ExecutionException) null;
                }
                if (future.isDone()) {
                    return FutureUtils.getDone(future);
                }
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                throw cause;
            }
            kotlinx.coroutines.CancellableContinuationImpl continuation = new kotlinx.coroutines.CancellableContinuationImpl(
                    kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(callback), 1);
            // initCancellability must run before the handlers are attached, so the continuation
            // can take part in its parent job's cancellation.
            continuation.initCancellability();
            future.addListener(new FutureResumer(future, continuation, 1), DirectExecutor.INSTANCE);
            continuation.invokeOnCancellation(new FutureCanceller(future));
            // getResult returns COROUTINE_SUSPENDED unless the listener has already resumed the
            // continuation, and that marker is what makes the caller suspend.
            Object result = continuation.getResult();
            return result;
        } catch (Throwable undeclared) {
            // Checked exceptions, including an unwrapped cause, leave through sneakyThrow without
            // being declared.
            throw sneakyThrow(undeclared);
        }
    }

    public static void checkContainer(String message, boolean expression) throws DataParseException {
        // A false condition throws a DataParseException with the message; a true one returns
        // normally.
        if (!expression) {
            throw DataParseException.fromParseError(message, null);
        }
    }

    public static boolean sniffWav(ExtractorInput input) throws IOException {
        // The scratch buffer is reused: first for the chunk header, then for the four form-type
        // bytes peeked after it.
        ByteReader scratch = new ByteReader(8);
        int id = ChunkHeader.peek(input, scratch).id;
        // "RIFF" or "RF64"
        if (id != 1380533830 && id != 1380333108) {
            return false;
        }
        input.peekFully(scratch.data, 0, 4);
        scratch.setPosition(0);
        int formType = scratch.readInt();
        // "WAVE"
        if (formType != 1463899717) {
            // A RIFF or RF64 file with any other form type is logged as an error and rejected by
            // returning false, not by throwing.
            error("WavHeaderReader", "Unsupported form type: " + formType);
            return false;
        }
        return true;
    }

    public static int computeScrollExtent(androidx.recyclerview.widget.RecyclerView.State state, EdgeHelper orientation, View startChild, View endChild,
            ListLayout layoutManager, boolean smoothScrollbarEnabled) {
        // Returns 0 when there are no children or no items, or a boundary view is missing. Without
        // smooth scrolling, the extent is the number of items spanned, so positions 3 and 7 give
        // 5. With it, the extent is the pixel distance between the decorated edges, capped at the
        // total space.
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return Math.abs(ListLayout.getPosition(startChild) - ListLayout.getPosition(endChild)) + 1;
            }
            int extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
            return Math.min(orientation.getTotalSpace(), extent);
        }
        return 0;
    }

    public static int computeScrollOffset(androidx.recyclerview.widget.RecyclerView.State state, EdgeHelper orientation, View startChild, View endChild,
            ListLayout layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        // The offset counts items before the visible range. In smooth mode it is scaled by the
        // average pixel size per visible item and shifted by how far the first view sits before
        // the padded start. For example, 10 items before, 5 visible items over 500 px and the
        // first view 20 px above the padding give round(10 * 100 + 20) = 1020.
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            int minPosition = Math.min(ListLayout.getPosition(startChild), ListLayout.getPosition(endChild));
            int maxPosition = Math.max(ListLayout.getPosition(startChild), ListLayout.getPosition(endChild));
            int itemsBefore;
            if (reverseLayout) {
                // In reverse layout, items after the highest visible position count as before, so
                // 50 items with a highest position of 40 give 9. Math.max keeps it at 0 or more.
                itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
            } else {
                itemsBefore = Math.max(0, minPosition);
            }
            if (!smoothScrollbarEnabled) {
                return itemsBefore;
            }
            return Math.round(itemsBefore
                    * ((float) Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
                            / (Math.abs(ListLayout.getPosition(startChild) - ListLayout.getPosition(endChild)) + 1))
                    + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
        }
        return 0;
    }

    public static int computeScrollRange(androidx.recyclerview.widget.RecyclerView.State state, EdgeHelper orientation, View startChild, View endChild,
            ListLayout layoutManager, boolean smoothScrollbarEnabled) {
        // The non-smooth range is the item count. The smooth range extrapolates the average
        // visible item size over all items: 500 px over 5 visible items with 50 items gives 5000,
        // truncated by the int cast.
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return state.getItemCount();
            }
            return (int) ((float) (orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
                    / (Math.abs(ListLayout.getPosition(startChild) - ListLayout.getPosition(endChild)) + 1)
                    * state.getItemCount());
        }
        return 0;
    }

    public static void debug(String tag, String message) {
        synchronized (logLock) {
            Log.d(tag, formatMessage(message, null));
        }
    }

    public static void error(String tag, String message) {
        synchronized (logLock) {
            Log.e(tag, formatMessage(message, null));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        synchronized (logLock) {
            Log.e(tag, formatMessage(message, throwable));
        }
    }

    public static final Object editEntry(PrefsStore store, String key, Continuation frame) {
        // COROUTINE_SUSPENDED is passed through so the caller suspends too. On immediate
        // completion, update's own result is discarded and Unit2.INSTANCE is returned.
        Object result = store.update(key, new StoreOps(3), frame);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit2.INSTANCE;
    }

    /**
     * Returns null unless json has exactly the keys in PlayAppDetails.FIELDS, no more and no fewer, with
     * string title, packageName and versionName.
     */
    public static PlayAppDetails parseRelease(String expectedPackage, JSONObject json) {
        PlayAppDetails release = null;
        Object value = null;
        if (json != null) {
            Object attempt;
            try {
                int length = json.length();
                List keys = PlayAppDetails.FIELDS;
                // Rejects early when the key count differs from the size of FIELDS.
                if (length != keys.size()) {
                    return release;
                }
                keyCheck: {
                    // Returns null at the first FIELDS key that json lacks. The labelled break is
                    // the path taken when every key is present.
                    if (!keys.isEmpty()) {
                        Iterator iterator = keys.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break keyCheck;
                            }
                        } while (json.has((String) iterator.next()));
                        return release;
                    }
                }
                Object rawTitle = json.get("title");
                String title;
                if (rawTitle instanceof String) {
                    title = (String) rawTitle;
                } else {
                    title = null;
                }
                if (title == null) {
                    return release;
                }
                Object rawPackage = json.get("packageName");
                String packageName;
                if (rawPackage instanceof String) {
                    packageName = (String) rawPackage;
                } else {
                    packageName = null;
                }
                if (packageName == null) {
                    return release;
                }
                Object rawVersionName = json.get("versionName");
                String versionName;
                if (rawVersionName instanceof String) {
                    versionName = (String) rawVersionName;
                } else {
                    versionName = null;
                }
                if (versionName == null) {
                    return release;
                }
                Object rawVersionCode = json.get("versionCode");
                long versionCode;
                // versionCode must be an Integer or a Long in the parsed JSON. A Double or a
                // numeric string is rejected, so 12 passes but 12.0 or "12" does not.
                if (rawVersionCode instanceof Integer) {
                    versionCode = ((Number) rawVersionCode).intValue();
                } else {
                    if (!(rawVersionCode instanceof Long)) {
                        return release;
                    }
                    versionCode = ((Number) rawVersionCode).longValue();
                }
                // A null expectedPackage skips the package match. && binds tighter than ||, so
                // isValidRelease runs whenever the package check does not already reject.
                if (expectedPackage != null && !packageName.equals(expectedPackage)
                        || !isValidRelease(title, packageName, versionName, versionCode)) {
                    return release;
                }
                attempt = new PlayAppDetails(title, packageName, versionName, versionCode);
            } catch (Throwable e) {
                // Any throw, such as JSONException from get, becomes a Failure2, and the method
                // returns null.
                attempt = ResultUtils.createFailure(e);
            }
            if (!(attempt instanceof Failure2)) {
                value = attempt;
            }
            release = (PlayAppDetails) value;
        }
        return release;
    }

    public static Element2 getElement(Element2 element, ContextKey key) {
        // A single element answers only for its own key; any other key gives null.
        if (PlayerUtils.equalsNullable(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    /**
     * Synchronized on the class, so two first callers cannot each create an executor. The one
     * worker thread runs submitted tasks one at a time in submission order.
     */
    public static synchronized Executor getBackgroundExecutor() {
        if (Logger.backgroundExecutor == null) {
            Logger.backgroundExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("ExoPlayer:BackgroundExecutor"));
        }
        return Logger.backgroundExecutor;
    }

    /**
     * Picks an MP4-family MIME type. Any video track returns video/mp4 at once. Otherwise any
     * audio track gives audio/mp4. Otherwise the last HEIC or AVIF image track decides between
     * image/heif and image/avif. Anything else gives application/mp4. HEIC tracks map to
     * image/heif, not image/heic.
     */
    public static String containerMimeType(ArrayList tracks) {
        int hasAudio = 0;
        String imageMime = null;
        for (MuxerTrack track : (ArrayList<MuxerTrack>) tracks) {
            String mime = track.info.format.sampleMimeType;
            if (MimeChecks.isVideo(mime)) {
                return "video/mp4";
            }
            if (MimeChecks.isAudio(mime)) {
                hasAudio = 1;
                continue;
            }
            if (MimeChecks.isImage(mime)) {
                if (Objects.equals(mime, "image/heic")) {
                    imageMime = "image/heif";
                    continue;
                }
                if (Objects.equals(mime, "image/avif")) {
                    imageMime = "image/avif";
                }
            }
        }
        if (hasAudio != 0) {
            return "audio/mp4";
        }
        if (imageMime != null) {
            return imageMime;
        }
        return "application/mp4";
    }

    /**
     * A fixed lookup. Codes 6 and 18 share 768000, and 8 and 30 share 2250000. Codes with no
     * entry, such as 13, 19 or anything below 5, return -2147483647, which is Integer.MIN_VALUE +
     * 1.
     */
    public static int maxEncodedRate(int encoding) {
        if (encoding != 20) {
            if (encoding != 30) {
                switch (encoding) {
                    case 5:
                        return 80000;
                    case 6:
                        break;
                    case 7:
                        return 192000;
                    case 8:
                        return 2250000;
                    case 9:
                        return 40000;
                    case 10:
                        return 100000;
                    case 11:
                        return 16000;
                    case 12:
                        return 7000;
                    default:
                        switch (encoding) {
                            case 14:
                                return 3062500;
                            case 15:
                                return 8000;
                            case 16:
                                return 256000;
                            case 17:
                                return 336000;
                            case 18:
                                return 768000;
                            default:
                                return -2147483647;
                        }
                }
                return 768000;
            }
            return 2250000;
        }
        return 63750;
    }

    /**
     * Builds an immutable map of two headers, each value a one-element immutable list. A null
     * userAgent throws NullPointerException from requireNonNull.
     */
    public static Map playerHeaders(String userAgent) {
        Object[] agents = {userAgent};
        ArrayList agentList = new ArrayList<>(1);
        Object agent = agents[0];
        Objects.requireNonNull(agent);
        agentList.add(agent);
        List userAgents = Collections.unmodifiableList(agentList);
        Object[] formatVersions = {"2"};
        ArrayList formatList = new ArrayList<>(1);
        Object formatVersion = formatVersions[0];
        Objects.requireNonNull(formatVersion);
        formatList.add(formatVersion);
        List formatValues = Collections.unmodifiableList(formatList);
        Map.Entry[] entries = {new AbstractMap.SimpleEntry<>("User-Agent", userAgents),
                new AbstractMap.SimpleEntry<>("X-Goog-Api-Format-Version", formatValues)};
        HashMap map = new HashMap<>(2);
        for (int i = 0; i < 2; i++) {
            Map.Entry entry = entries[i];
            Object key = entry.getKey();
            Objects.requireNonNull(key);
            Object value = entry.getValue();
            Objects.requireNonNull(value);
            // The duplicate-key check cannot fire for these two fixed, distinct header names.
            if (map.put(key, value) != null) {
                throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Requests player data as the visionOS client. It fetches visitorData with the same headers
     * and assigns it to the client object before buildContext builds the body, then posts JSON
     * carrying videoId, the optional cpn and both check flags. The t query value is 12 fresh
     * random characters on each call.
     */
    public static PlayerResponse fetchVisionOsPlayer(Country country, LocaleInfo localization, String videoId, String cpn)
            throws IOException, ParseFailure {
        ClientInfo client;
        InnertubeRequest builder = new InnertubeRequest(client = new ClientInfo("VISIONOS", "1.02"),
                new DeviceInfo("MOBILE", "Apple", "RealityDevice14,1", "visionOS", "25.6.0.23O471", -1));
        Map headers = playerHeaders("com.google.visionos.youtube/1.02(RealityDevice14,1; U; CPU visionOS 25_6_0 like Mac OS X; "
                + localization.getLocalizationCode() + ")");
        client.visitorData = YoutubeHelper.fetchVisitorData(builder, localization, country, headers,
                "https://www.youtube.com/youtubei/v1/");
        InnertubeRequest body = YoutubeHelper.buildContext(localization, country, builder);
        addPlayerParams(body, videoId, cpn);
        byte[] bytes = ResolverHelpers.toJson((PlayerResponse) body.json).getBytes(StandardCharsets.UTF_8);
        String playerUrl = "https://youtubei.googleapis.com/youtubei/v1/player?prettyPrint=false&t="
                + RandomStrings.generate(12, YoutubeHelper.random) + "&id=" + videoId;
        return JsonParsing.parseObject(YoutubeHelper.responseBody(IoHelpers.postBytes(playerUrl, headers, bytes, localization)));
    }

    /**
     * Same flow as fetchVisionOsPlayer but with the WEB client, web client details and headers, no
     * cpn, and a $fields parameter that limits the response to microformat, thumbnails and
     * videoId.
     */
    public static PlayerResponse fetchWebPlayer(LocaleInfo localization, Country country, String videoId) throws IOException, ExtractionError {
        ClientInfo client;
        InnertubeRequest builder = new InnertubeRequest(client = new ClientInfo("WEB", "2.20260120.01.00"),
                new DeviceInfo("DESKTOP", null, null, null, null, -1));
        client.clientDetails = YoutubeHelper.webClientDetails();
        HashMap headers = YoutubeHelper.webHeaders();
        client.visitorData = YoutubeHelper.fetchVisitorData(builder, localization, country, headers,
                "https://www.youtube.com/youtubei/v1/");
        InnertubeRequest body = YoutubeHelper.buildContext(localization, country, builder);
        addPlayerParams(body, videoId, null);
        byte[] bytes = ResolverHelpers.toJson((PlayerResponse) body.json).getBytes(StandardCharsets.UTF_8);
        return JsonParsing.parseObject(YoutubeHelper.responseBody(IoHelpers.postBytes(
                "https://www.youtube.com/youtubei/v1/player?prettyPrint=false&$fields=microformat,videoDetails.thumbnail.thumbnails,videoDetails.videoId",
                headers, bytes, localization)));
    }

    public static void info(String tag, String message) {
        synchronized (logLock) {
            Log.i(tag, formatMessage(message, null));
        }
    }

    // Returns the JavaScript text after the start marker up to the brace that closes the first opened one
    public static String extractJsObject(String source, String start) {
        try {
            // A missing start marker throws ParseFailure. Scanning begins right after the marker's
            // first occurrence.
            int startIndex = source.indexOf(start);
            if (startIndex < 0) {
                throw new ParseFailure("Start not found");
            }
            String rest = source.substring(start.length() + startIndex);
            JsLexer lexer = new JsLexer(rest);
            // recent keeps the last few significant tokens, with the newest at index 0. The two
            // stacks track open braces and parens, with the state each one needs for later slash
            // and brace decisions.
            MediaLibrary recent = new MediaLibrary(27);
            JsToken[] tokens = (JsToken[]) recent.delegate;
            Stack braces = new Stack<>();
            Stack parens = new Stack<>();
            int seenBrace = 0;
            while (true) {
                int token;
                for (token = lexer.nextToken(); token == 3 || token == 94; token = lexer.nextToken()) {}
                if (token == 20 || token == 62) {
                    // A slash may start a regular expression literal depending on the previous token
                    JsToken last = tokens[0];
                    boolean regexAllowed;
                    if (last != null) {
                        int type = last.type;
                        int simple = 1;
                        // The switch splits previous token types into two groups. Types in the
                        // first group (simple = 0) go through the context checks below. Types in
                        // the second group allow a regex unless the type is 31.
                        switch (type) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 27:
                            case 28:
                            case 29:
                            case 34:
                            case 35:
                            case 36:
                            case 41:
                            case 42:
                            case 44:
                            case 45:
                            case 46:
                            case 47:
                            case 48:
                            case 49:
                            case 50:
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                            case 55:
                            case 56:
                            case 57:
                            case 58:
                            case 59:
                            case 60:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                            case 65:
                            case 66:
                            case 67:
                            case 68:
                            case 69:
                            case 70:
                            case 71:
                            case 94:
                            case 95:
                            case 97:
                                simple = 0;
                                break;
                            case 4:
                            case 24:
                            case 25:
                            case 26:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 37:
                            case 38:
                            case 39:
                            case 40:
                            case 43:
                            case 72:
                            case 73:
                            case 74:
                            case 75:
                            case 76:
                            case 77:
                            case 78:
                            case 79:
                            case 80:
                            case 81:
                            case 82:
                            case 83:
                            case 84:
                            case 85:
                            case 86:
                            case 87:
                            case 88:
                            case 89:
                            case 90:
                            case 91:
                            case 92:
                            case 93:
                            case 96:
                                break;
                            default:
                                throw null;
                        }
                        if (simple != 0) {
                            if (type != 31) {
                                regexAllowed = true;
                            } else {
                                regexAllowed = false;
                            }
                        } else if (type == 50 && last instanceof ParenToken) {
                            regexAllowed = ((ParenToken) last).state.afterControlKeyword;
                        } else if (type == 48 && last instanceof BraceToken) {
                            BraceState braceState = ((BraceToken) last).state;
                            if (braceState.isBlock) {
                                ParenState paren = braceState.paren;
                                if (paren != null) {
                                    regexAllowed = !paren.isFunctionParams;
                                } else {
                                    regexAllowed = true;
                                }
                            } else {
                                regexAllowed = false;
                            }
                        } else if (TokenKinds.isDefined(type) && type != 46) {
                            regexAllowed = true;
                        } else {
                            regexAllowed = false;
                        }
                    } else {
                        // With no previous token, a slash at the very start is read as a regex.
                        regexAllowed = true;
                    }
                    if (regexAllowed) {
                        // Scans the regex body into the lexer buffer until an unescaped '/'
                        // outside a [...] class. A backslash copies the next character too, and a
                        // newline or end of input throws an unterminated-regex ParseFailure.
                        int tokenStart = lexer.tokenBeg;
                        lexer.bufferTop = 0;
                        // For token 62, addToString(61) puts '=' into the buffer as the first body
                        // character.
                        if (token == 62) {
                            lexer.addToString(61);
                        } else {
                            if (token != 20) {
                                Kit.codeBug();
                            }
                            int next = lexer.getChar(true, false);
                            lexer.ungetChar(next);
                            // A '/' followed directly by '*' (42) throws rather than being scanned
                            // as a regex.
                            if (next == 42) {
                                lexer.tokenEnd = lexer.cursor - 1;
                                throw new ParseFailure("msg.unterminated.re.lit");
                            }
                        }
                        int inClass = 0;
                        while (true) {
                            int ch = lexer.getChar(true, false);
                            if (ch == 47 && inClass == 0) {
                                int flag;
                                while (true) {
                                    flag = lexer.getChar(true, true);
                                    // Trailing flags from "gimysu" are kept. Any other ASCII
                                    // letter right after them throws an invalid-flag ParseFailure,
                                    // so /a/gq fails on q.
                                    if ("gimysu".indexOf(flag) == -1) {
                                        break;
                                    }
                                    lexer.addToString(flag);
                                }
                                if (flag <= 90 ? 65 <= flag : 97 <= flag && flag <= 122) {
                                    throw new ParseFailure("msg.invalid.re.flag");
                                }
                                lexer.ungetCharIgnoreLineEnd(flag);
                                // tokenEnd spans both slashes plus the buffered body and flags.
                                // The token then becomes type 36 for the checks below.
                                lexer.tokenEnd = tokenStart + lexer.bufferTop + 2;
                                token = 36;
                                break;
                            }
                            if (ch == 10 || ch == -1) {
                                throw new ParseFailure("msg.unterminated.re.lit");
                            }
                            if (ch == 92) {
                                lexer.addToString(ch);
                                ch = lexer.getChar(true, false);
                                if (ch == 10 || ch == -1) {
                                    throw new ParseFailure("msg.unterminated.re.lit");
                                }
                            } else if (ch == 91) {
                                inClass = 1;
                            } else if (ch == 93) {
                                inClass = 0;
                            }
                            lexer.addToString(ch);
                        }
                    }
                }
                int tokenBeg = lexer.tokenBeg;
                int tokenEnd = lexer.tokenEnd;
                tokenHandled: {
                    if (TokenKinds.isDefined(token)) {
                        int kind = TokenKinds.ordinalOf(token);
                        ParenState paren = null;
                        switch (kind) {
                            // An opening brace is classed as a block or not from the previous one
                            // or two tokens, and with no previous token it is a block. For
                            // previous kinds 3, 39 and 95, it is a block only if the token before
                            // that lies on a different line from the current one.
                            case 46:
                                {
                                    JsToken previous = tokens[0];
                                    boolean isBlock;
                                    blockCheck: {
                                        if (previous != null) {
                                            int previousKind = TokenKinds.ordinalOf(previous.type);
                                            if (previousKind != 3 && previousKind != 39) {
                                                if (previousKind == 46 || previousKind == 48) {
                                                    isBlock = false;
                                                    break blockCheck;
                                                }
                                                if (previousKind == 65) {
                                                    // After kind 65, the brace takes on the enclosing
                                                    // brace's block status; with no enclosing brace it
                                                    // is not a block.
                                                    if (!braces.isEmpty() && ((BraceState) braces.lastElement()).isBlock) {
                                                        isBlock = true;
                                                        break blockCheck;
                                                    }
                                                    isBlock = false;
                                                    break blockCheck;
                                                }
                                                if (previousKind == 77) {
                                                    isBlock = false;
                                                    break blockCheck;
                                                }
                                                if (previousKind != 95) {
                                                    isBlock = !TokenKinds.isWordToken(tokens[0].type);
                                                    break blockCheck;
                                                }
                                            }
                                            JsToken beforePrevious = tokens[1];
                                            if (beforePrevious == null || beforePrevious.line == lexer.lineno) {
                                                isBlock = false;
                                            } else {
                                                isBlock = true;
                                            }
                                        } else {
                                            isBlock = true;
                                        }
                                    }
                                    // A brace directly after a closing paren keeps that paren's
                                    // state, so a later slash check can ask whether the paren was
                                    // a function-parameter list.
                                    JsToken latest = tokens[0];
                                    if (latest instanceof ParenToken && latest.type == 50) {
                                        paren = ((ParenToken) latest).state;
                                    }
                                    BraceState braceState = new BraceState(isBlock, paren);
                                    braces.push(braceState);
                                    recent.shiftIn(new BraceToken(47, lexer.lineno, braceState));
                                    break tokenHandled;
                                }
                            case 47:
                                // Each closing brace pops its matching state. An extra one throws
                                // with its start offset.
                                if (braces.isEmpty()) {
                                    throw new ParseFailure(Strings.withNumber(tokenBeg, "unmatched closing brace at "));
                                }
                                recent.shiftIn(new BraceToken(48, lexer.lineno, (BraceState) braces.pop()));
                                break tokenHandled;
                            case 48:
                                {
                                    // A paren counts as function parameters when the previous
                                    // token is type 72 preceded by a word, type 4 or type 78
                                    // token, or when the token before it is 72 with the same kind
                                    // of token before that.
                                    JsToken previous = tokens[0];
                                    boolean isFunctionParams;
                                    if (previous != null && previous.type == 72) {
                                        JsToken beforePrevious = tokens[1];
                                        if (beforePrevious == null) {
                                            isFunctionParams = false;
                                        } else {
                                            int type = beforePrevious.type;
                                            if ((!TokenKinds.isWordToken(type) && type != 4 && type != 78 ? 0 : 1) == 0) {
                                                isFunctionParams = false;
                                            } else {
                                                isFunctionParams = true;
                                            }
                                        }
                                    } else {
                                        JsToken beforePrevious = tokens[1];
                                        if (beforePrevious == null || beforePrevious.type != 72) {
                                            isFunctionParams = false;
                                        } else {
                                            JsToken third = tokens[2];
                                            if (third == null) {
                                                isFunctionParams = false;
                                            } else {
                                                int type = third.type;
                                                if ((!TokenKinds.isWordToken(type) && type != 4 && type != 78 ? 0 : 1) == 0) {
                                                    isFunctionParams = false;
                                                } else {
                                                    isFunctionParams = true;
                                                }
                                            }
                                        }
                                    }
                                    JsToken latest = tokens[0];
                                    boolean afterControlKeyword;
                                    if (latest != null) {
                                        int type = latest.type;
                                        if (type == 0) {
                                            throw null;
                                        }
                                        // afterControlKeyword is set when the token before the
                                        // paren is of type 75, 80, 82 or 86.
                                        if (type == 75 || type == 82 || type == 80 || type == 86) {
                                            afterControlKeyword = true;
                                        } else {
                                            afterControlKeyword = false;
                                        }
                                    } else {
                                        afterControlKeyword = false;
                                    }
                                    ParenState parenState = new ParenState(isFunctionParams, afterControlKeyword);
                                    parens.push(parenState);
                                    recent.shiftIn(new ParenToken(49, lexer.lineno, parenState));
                                    break tokenHandled;
                                }
                            case 49:
                                // Each closing paren pops its matching state. An extra one throws
                                // with its start offset.
                                if (parens.isEmpty()) {
                                    throw new ParseFailure(Strings.withNumber(tokenBeg, "unmatched closing paren at "));
                                }
                                recent.shiftIn(new ParenToken(50, lexer.lineno, (ParenState) parens.pop()));
                                break tokenHandled;
                            default:
                                break;
                        }
                    }
                    if (token != 94) {
                        recent.shiftIn(new JsToken(token, lexer.lineno));
                    }
                }
                // A token equal to 47 sets seenBrace and skips this check. After that, the first
                // other token processed while both stacks are empty ends the scan, and rest is
                // returned up to that token's end. Token 2 before that point throws.
                if (token != 47) {
                    if (seenBrace != 0 && (braces.isEmpty() && parens.isEmpty() ? 1 : 0) != 0) {
                        return rest.substring(0, tokenEnd);
                    }
                    if (token == 2) {
                        throw new ParseFailure("Could not find matching braces");
                    }
                    continue;
                }
                seenBrace = 1;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static CoroutineContext minusKey(Element2 element, ContextKey key) {
        // Removing the element's own key leaves the empty context; any other key leaves the
        // element as it is.
        return PlayerUtils.equalsNullable(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    // Reads the value as an int, then a long, then a float
    public static Number readNumber(MediaFormat format, String key) {
        Object intValue;
        try {
            intValue = format.getInteger(key);
        } catch (Throwable e) {
            intValue = ResultUtils.createFailure(e);
        }
        // Each MediaFormat getter throws for a missing key or a value of another type. The throw
        // becomes null and the next type is tried, so a float 2.5 comes back as a Float and a
        // missing key as null.
        Number number = (Integer) (intValue instanceof Failure2 ? null : intValue);
        if (number == null) {
            Object longValue;
            try {
                longValue = format.getLong(key);
            } catch (Throwable e) {
                longValue = ResultUtils.createFailure(e);
            }
            number = (Long) (longValue instanceof Failure2 ? null : longValue);
            if (number == null) {
                Object floatValue;
                try {
                    floatValue = format.getFloat(key);
                } catch (Throwable e) {
                    floatValue = ResultUtils.createFailure(e);
                }
                number = (Number) (!(floatValue instanceof Failure2) ? floatValue : null);
            }
        }
        return number;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is. Callers write
        // throw sneakyThrow(x) only to satisfy the compiler; the return is never reached.
        throw (T) thrown;
    }
}
