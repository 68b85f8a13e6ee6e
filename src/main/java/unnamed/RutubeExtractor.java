/*
 * Resolves a video page URL into a VideoInfo of downloadable HLS variants, and separately finds an
 * embedded iframe URL in page HTML. parseVideo extracts the video id, reads the referer and
 * options API template from the "rutube" config section, fetches the options JSON, picks the
 * master playlist from its video_balancer, fetches and parses that playlist, and builds one
 * PageVideoOption per variant height. Audio presence is read from the raw playlist text's stream
 * lines and joined to the parsed variants by height. Every failure path throws the same
 * ResolverException with external_video_unavailable.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class RutubeExtractor {

    // Finds the first <iframe> tag carrying a src or data-src attribute.
    public static String extractIframeSrc(String pageUrl, String html) {
        PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
        PlayerUtils.requireNotNullParameter(html, "html");
        Object createFailure;
        try {
            createFailure = new URI(pageUrl);
        } catch (Throwable th) {
            createFailure = ResultUtils.createFailure(th);
        }
        // A pageUrl that fails URI parsing is caught as a Failure2 and makes the method return
        // null instead of throwing.
        URI uri = (URI) (createFailure instanceof Failure2 ? null : createFailure);
        if (uri == null) {
            return null;
        }
        // Each iframe tag is matched in document order and mapped through a DispatchCallback built
        // with the attribute pattern, the page URI and 18; the first non-null mapping is returned,
        // or null if none. The attribute pattern's backreference requires the closing quote to
        // match the opening one, and group 2 holds the value.
        return (String) SequenceUtils.firstOrNull(SequenceUtils.mapNotNull(RegexPattern.findAll(new RegexPattern("(?is)<iframe\\b[^>]*>"), html), new DispatchCallback(new RegexPattern("(?i)\\s(?:src|data-src)\\s*=\\s*(['\"])(.*?)\\1"), uri, 18)));
    }

    public static VideoInfo parseVideo(String url) throws URISyntaxException {
        Object createFailure;
        Object createFailure2;
        String videoId = VideoLinkParser.extractVideoId(url);
        if (videoId == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        JSONObject config = ResolverHelpers.getTwitchConfigSection("rutube");
        String referer = ResolverHelpers.requireString("referer", config);
        // The options API URL is the config template with the extracted video id substituted for
        // "id".
        String optionsApi = ResolverHelpers.formatTemplate(config, "options_api", new Pair3("id", videoId));
        try {
            String uri = StringUtils.trim(url).toString();
            createFailure2 = new URI(uri).getRawQuery();
        } catch (Throwable th) {
            createFailure2 = ResultUtils.createFailure(th);
        }
        // A URL that does not parse, or has no query, is treated as an empty query so the p=
        // search below simply finds nothing.
        String rawQuery = (String) (createFailure2 instanceof Failure2 ? null : createFailure2);
        if (rawQuery == null) {
            rawQuery = "";
        }
        Iterator queryParts = StringUtils.split(rawQuery, new char[]{'&'}, 6).iterator();
        while (true) {
            if (!queryParts.hasNext()) {
                createFailure2 = null;
                break;
            }
            createFailure2 = queryParts.next();
            String part = (String) createFailure2;
            if (StringUtils2.startsWith(part, "p=", false)) {
                break;
            }
        }
        // The page's p= query value is passed on to the API only when it looks like a plain token.
        String pParam = (String) createFailure2;
        if (pParam != null) {
            // Example: "p=abc_123" yields "abc_123", which passes the 4 to 64 character check;
            // "p=ab" is too short and "p=a.b" has a disallowed character, so both are dropped.
            String pValue = StringUtils.substringAfter(pParam, '=', pParam);
            if (Pattern.compile("[A-Za-z0-9_-]{4,64}").matcher(pValue).matches()) {
                createFailure2 = pValue;
                pParam = (String) createFailure2;
            } else {
                createFailure2 = null;
                pParam = (String) createFailure2;
            }
        }
        // With no acceptable token the options API URL is used unchanged.
        String apiUrl = optionsApi.concat(pParam == null ? "" : "&p=".concat(pParam));
        String jsonText = HttpUtils.fetchText(apiUrl, referer, "", 1048576, null, 112);

        try {
            createFailure = new JSONObject(jsonText);
        } catch (Throwable th) {
            createFailure = ResultUtils.createFailure(th);
        }
        // A response that is not valid JSON becomes null here and leads to the exception below.
        JSONObject jsonObject = (JSONObject) (createFailure instanceof Failure2 ? null : createFailure);

        if (jsonObject == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        JSONObject balancer = jsonObject.optJSONObject("video_balancer");
        if (balancer == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        // The m3u8 entry is preferred; the default entry is used only when m3u8 is blank.
        String playlistUrl = balancer.optString("m3u8");
        if (StringUtils.isBlank(playlistUrl)) {
            playlistUrl = balancer.optString("default");
        }

        if (playlistUrl != null) {
            HttpUtils httpUtils = HttpUtils.INSTANCE;
            // Any playlist URL that isSecureUrl rejects is discarded, which raises the exception
            // below.
            if (!HttpUtils.isSecureUrl(playlistUrl)) {
                playlistUrl = null;
            }
        }
        if (playlistUrl == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        String m3uText = HttpUtils.fetchText(playlistUrl, referer, "", 524288, null, 112);

        PlayerUtils.requireNotNullParameter(m3uText, "master");
        Object parseHlsPlaylist;
        try {
            // The master playlist is parsed relative to its own URI; any failure yields a
            // VideoInfo with no options, which the empty check at the end turns into the
            // exception.
            parseHlsPlaylist = MediaParsingUtils.parseHlsPlaylist(new URI(playlistUrl), m3uText);
        } catch (Throwable th) {
            parseHlsPlaylist = ResultUtils.createFailure(th);
        }

        HlsPlaylist hlsPlaylist = (HlsPlaylist) (parseHlsPlaylist instanceof Failure2 ? null : parseHlsPlaylist);

        VideoInfo info;

        if (hlsPlaylist == null) {
            info = new VideoInfo(null, EmptyList.INSTANCE, "", null, null, null, null, null, 248);
        } else {
            Long duration = null;
            long optLong = jsonObject.optLong("duration");
            Long durationMs = optLong;
            // The JSON duration is treated as milliseconds and rounded to the nearest second:
            // 90499 gives 90, 90500 gives 91; zero, negative or missing values leave duration
            // null.
            if (optLong <= 0) {
                durationMs = null;
            }
            if (durationMs != null) {
                duration = Long.valueOf((durationMs.longValue() + 500) / 1000);
            }

            // The raw playlist text is scanned separately from the parsed variants because the
            // CODECS attribute is read directly from each #EXT-X-STREAM-INF line.
            Iterable lines = StringUtils.lines(m3uText);
            Collection matchingLines = new ArrayList();
            Iterator lineIterator = lines.iterator();
            while (lineIterator.hasNext()) {
                Object next = lineIterator.next();
                String line = (String) next;
                if (StringUtils2.startsWith(line, "#EXT-X-STREAM-INF", false)) {
                    matchingLines.add(next);
                }
            }
            ArrayList streamInfoLines = (ArrayList) matchingLines;
            // Height -> whether the stream's codecs include an mp4a audio track.
            Collection audioPairs = new ArrayList();
            Iterator streamInfoIterator = streamInfoLines.iterator();
            while (streamInfoIterator.hasNext()) {
                String line = (String) streamInfoIterator.next();

                Pair3 pair = null;
                // Example: RESOLUTION=1280x720,CODECS="avc1.64001f, mp4a.40.2" produces ("720",
                // true); a line lacking either attribute contributes no pair.
                RegexMatch matchResult = resolutionPattern.find(line);
                if (matchResult != null) {
                    String resolution = (String) matchResult.a().get(1);
                    if (resolution != null) {
                        RegexMatch matchResult2 = codecsPattern.find(line);
                        if (matchResult2 != null) {
                            String codecs = (String) matchResult2.a().get(1);
                            if (codecs != null) {
                                List codecsList = StringUtils.split(codecs, new char[]{','}, 6);
                                boolean codecsHasMp4a = false;
                                if (!codecsList.isEmpty()) {
                                    Iterator codecIterator = codecsList.iterator();
                                    while (true) {
                                        if (!codecIterator.hasNext()) {
                                            break;
                                        } else {
                                            String codec = StringUtils.trim((String) codecIterator.next()).toString();
                                            if (StringUtils2.startsWith(codec, "mp4a", false)) {
                                                codecsHasMp4a = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                pair = new Pair3(resolution, Boolean.valueOf(codecsHasMp4a));
                            }
                        }
                    }
                }
                if (pair != null) {
                    audioPairs.add(pair);
                }
            }
            ArrayList audioPairList = (ArrayList) audioPairs;

            // Keyed by the height text captured from RESOLUTION, so it is looked up with the
            // variant's height string below.
            Map audioByHeight = MapUtils.toPairMap(audioPairList);

            ArrayList options = new ArrayList();
            Iterator variantIterator = hlsPlaylist.variants.iterator();
            while (variantIterator.hasNext()) {
                HlsVariant variant = (HlsVariant) variantIterator.next();
                String variantResolution = (String) variant.resolution;

                URI variantPlaylistUrl = (URI) variant.uri;

                // Example: "1920x1080" gives "1080"; variants whose height does not parse to an
                // integer produce no option.
                String heightPart = StringUtils.substringAfter(variantResolution, 'x', "");
                Integer height = NumberParser2.parseIntOrNull(heightPart);
                PageVideoOption option;
                if (height != null) {
                    String heightText = height.toString();
                    if (heightText == null) {
                        option = null;
                    } else {
                        HttpUtils httpUtils = HttpUtils.INSTANCE;
                        String videoUrl = variantPlaylistUrl.toString();
                        PlayerUtils.requireNotNullNamed(videoUrl, "toString(...)");
                        // HlsVariant URLs that are not secure are skipped rather than offered.
                        if (!HttpUtils.isSecureUrl(videoUrl)) {
                            option = null;
                        } else {
                            // Size estimate: bandwidth (bits per second) * seconds / 8.
                            Long sizeBytes = null;
                            if (duration != null) {
                                long durationSeconds = duration.longValue();
                                long avg = variant.bandwidth;
                                // Only a strictly positive bandwidth is used; zero or negative
                                // leaves the size unknown.
                                Long averageBandwidthPositive = (avg > 0L ? 1 : (avg == 0L ? 0 : -1)) > 0 ? avg : null;
                                if (averageBandwidthPositive != null) {
                                    long averageBandwidth = averageBandwidthPositive;
                                    // Example: 2,000,000 bits per second over 90 seconds gives
                                    // 2,000,000 * 90 / 8 = 22,500,000 bytes.
                                    sizeBytes = averageBandwidth * durationSeconds / 8;
                                }
                            }
                            String urlString = variantPlaylistUrl.toString();
                            PlayerUtils.requireNotNullNamed(urlString, "toString(...)");
                            // hasAudio stays null when no stream line with this height carried a
                            // CODECS attribute.
                            Boolean hasAudio = (Boolean) audioByHeight.get(heightText);
                            Integer variantHeight = variant.getHeight();
                            option = new PageVideoOption(urlString, heightText, sizeBytes, duration, hasAudio, null, null, null, null, null, variantHeight, null, null, 7136);
                        }
                    }
                } else {
                    option = null;
                }
                if (option != null) {
                    options.add(option);
                }
            }

            // Keep only the first option per height.
            Collection uniqueOptions = new ArrayList();
            HashSet set = new HashSet();
            for (Object candidate : (ArrayList) options) {
                // Uniqueness is decided in playlist variant order, before sorting, so the first
                // variant listed for a height is the one kept.
                if (set.add(((PageVideoOption) candidate).height)) {
                    uniqueOptions.add(candidate);
                }
            }
            List sortedOptions = CollectionUtils.sortedWith((List) uniqueOptions, new SortKeyComparator(14));

            HttpUtils httpUtils2 = HttpUtils.INSTANCE;
            String videoTitle = HttpUtils.cleanText(jsonObject.optString("title"));
            long sec = jsonObject.optLong("duration");

            Long secondsPositive = null;
            if (sec > 0L) {
                secondsPositive = sec;
            }

            if (secondsPositive != null) {
                // Same millisecond-to-second rounding as above; this value bounds the chapters
                // parsed from the description, and stays null for a missing or non-positive
                // duration.
                secondsPositive = (secondsPositive + 500L) / 1000L;
            }

            RegexPattern timestampPattern = TimeCodes.TIMESTAMP_PATTERN;

            List chapters = TimeCodes.parseChapters(jsonObject.optString("description"), secondsPositive);

            info = new VideoInfo(videoTitle, sortedOptions, "", null, null, null, chapters, null, 184);
        }

        // An empty option list, whether from an unparseable playlist or from every variant being
        // filtered out, is reported as unavailable rather than returned.
        if (info.options.isEmpty()) {
            info = null;
        }

        if (info == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        return info;
    }

    /**
     * Captures only the height digits after the "x" of a RESOLUTION attribute.
     */
    public static final RegexPattern resolutionPattern = new RegexPattern("RESOLUTION=\\d+x(\\d+)");
    /**
     * Captures the quoted CODECS list, which is then split on commas.
     */
    public static final RegexPattern codecsPattern = new RegexPattern("CODECS=\"([^\"]*)\"");
}
