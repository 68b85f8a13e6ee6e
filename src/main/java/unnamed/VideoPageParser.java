/*
 * Turns a page or media URL into a VideoInfo of playable options. resolve fetches the URL and
 * branches on the response type: HLS playlists go to parseJsonPlaylist, HTML pages go to
 * resolveVideo with a cookie merged from Set-Cookie headers, and direct audio or video is probed
 * into one option. resolveVideo tries a chain of embedded-player extractors and keeps the first
 * result that nullIfEmpty does not reject. If none is kept, it falls back to parseSources, which
 * scrapes script variables, a window.playlist object and video/source tags through addSource, and
 * then enriches each option with network probes. Most steps wrap their work so that an exception
 * becomes a failure object, which is then read as null.
 */
package unnamed;

import kotlin.text.RegexOption;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class VideoPageParser {
    /**
     * Group 1 is the key (video_url, or video_alt_url with an optional number suffix), group 2 the
     * opening quote and group 3 the value up to the same kind of quote, so a single-quoted value
     * may contain double quotes. parseSources uses group 1 to look for a matching key_text label.
     */
    public static final RegexPattern VIDEO_URL_PATTERN = new RegexPattern("(?i)\\b(video_url|video_alt_url\\d*)\\s*:\\s*(['\"])(.*?)\\2");

    /**
     * Matches only the opening tag, and with DOTALL its attribute list may span lines; the tag
     * text is then searched with SRC_PATTERN.
     */
    public static final RegexPattern VIDEO_TAG_PATTERN = new RegexPattern("(?is)<(?:video|source)\\b[^>]*>");

    /**
     * Applied to a single tag, where group 2 is the value of the first src or data-src attribute
     * found in it.
     */
    public static final RegexPattern SRC_PATTERN = new RegexPattern("(?i)\\b(?:src|data-src)\\s*=\\s*(['\"])(.*?)\\1");

    /**
     * Group 1 is the raw title text, possibly spread over several lines; parseSources cleans it
     * afterwards.
     */
    public static final RegexPattern TITLE_PATTERN = new RegexPattern("(?is)<title[^>]*>(.*?)</title>");

    /**
     * The lookahead requires a '{' next but does not consume it, so the match ends just before the
     * object literal that parseSources hands to JSONTokener.
     */
    public static final RegexPattern PLAYLIST_PATTERN = new RegexPattern("\\bwindow\\.playlist\\s*=\\s*(?=\\{)");

    /**
     * Matches a whole meta tag whose property or name is og:image, og:image:secure_url or
     * twitter:image, with the same kind of quote on both sides. The content attribute is pulled
     * out afterwards with CONTENT_PATTERN, so its position inside the tag does not matter.
     */
    public static final RegexPattern OG_IMAGE_PATTERN =
            new RegexPattern("(?is)<meta\\b[^>]*(?:property|name)\\s*=\\s*(['\"])(?:og:image(?::secure_url)?|twitter:image)\\1[^>]*>");

    /**
     * Group 2 is the attribute value; it is applied to one tag, not to the whole page.
     */
    public static final RegexPattern CONTENT_PATTERN = new RegexPattern("(?i)\\bcontent\\s*=\\s*(['\"])(.*?)\\1");

    /**
     * Returns an absolute http or https image URL from the first matching social-preview meta tag
     * that has a content attribute, or null when there is none.
     */
    public static String findPosterUrl(String pageUrl, String html) {
        PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
        String rawContent = null;

        // rawContent is overwritten on every pass, so a tag without content resets it to null and
        // the scan goes on; the loop stops at the first tag that yields a value.
        for (MatchIterator it = new MatchIterator(RegexPattern.findAll(OG_IMAGE_PATTERN, html)); it.hasNext(); ) {
            MatchResult match = (MatchResult) it.next();

            MatchResult contentMatch = CONTENT_PATTERN.find(match.value());

            rawContent = contentMatch != null ? (String) ((MatchGroupList) contentMatch.groups()).get(2) : null;

            if (rawContent != null) {
                break;
            }
        }

        if (rawContent == null) {
            return null;
        }

        // Entities are undone and whitespace is trimmed before resolving, so a relative value such
        // as img/p.jpg becomes absolute against the page URL. A malformed page URL or content
        // throws inside the try, and the resulting failure object is treated below as no poster.
        Object resolveResult;
        try {
            resolveResult =
                    new URI(pageUrl)
                            .resolve(
                                    StringUtils.trim(unescapeHtml(rawContent)).toString());
        } catch (Throwable e) {
            resolveResult = ResultUtils.createFailure(e);
        }

        URI imageUri = (URI) (resolveResult instanceof Failure2 ? null : resolveResult);
        if (imageUri == null) {
            return null;
        }

        String urlString = imageUri.toString();
        // Resolution may still give another scheme, such as data:, or a URI without a host; both
        // are rejected.
        return ArrayUtils.asList(new String[]{"http", "https"}).contains(imageUri.getScheme()) && imageUri.getHost() != null
                ? urlString
                : null;
    }

    /**
     * Handles only these four entities, in this order. "&amp;" and "&#38;" go first, so
     * "&amp;quot;" ends as '"'. Others such as "&lt;" stay as they are.
     */
    public static String unescapeHtml(String text) {
        // Because the numeric ampersand is undone before &quot; is looked for, &#38;quot; also
        // ends as '"'.
        String s =
                StringUtils2.replace(
                        text,
                        "&amp;",
                        "&");

        s =
                StringUtils2.replace(
                        s,
                        "&#38;",
                        "&");
        s =
                StringUtils2.replace(
                        s,
                        "&quot;",
                        "\"");
        s =
                StringUtils2.replace(
                        s,
                        "&#39;",
                        "'");
        return s;
    }

    // An info without videos counts as empty unless it carries series episodes.
    public static final VideoInfo nullIfEmpty(VideoInfo info) {
        if (info.options.isEmpty()) {
            Collection episodes = info.series != null ? info.series.episodes : null;
            if (episodes == null || episodes.isEmpty()) {
                return null;
            }
        }
        return info;
    }

    /**
     * True only for a page on one of the two listed hosts that has no iframe RutubeExtractor or
     * UrlParser recognise and that has a div whose class list holds the exact token link-aj.
     * resolve reloads such pages through its pageLoader.
     */
    public static boolean isLinkAjPage(String pageUrl, String html) {
        PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
        PlayerUtils.requireNotNullParameter(html, "html");

        Set hosts = ArrayUtils.setOf(new String[]{"rufilmtv.tv", "www.rufilmtv.tv"});

        // The host is lowercased with Locale.ROOT, so the set lookup ignores case and does not
        // depend on the default locale. A URI syntax error and a URL without a host both leave no
        // host, and the check is then false.
        Object hostResult;
        try {
            String uriString = new URI(pageUrl).getHost();

            if (uriString != null) {
                hostResult = uriString.toLowerCase(Locale.ROOT);
                PlayerUtils.requireNotNullNamed(hostResult, "toLowerCase(...)");
            } else {
                hostResult = null;
            }
        } catch (Throwable e) {
            hostResult = ResultUtils.createFailure(e);
        }

        // The iframe checks run only when the host matched, because && short-circuits; any
        // recognised iframe means the page is not treated as link-aj.
        boolean isRufilm = CollectionUtils.containsItem(hosts, (!(hostResult instanceof Failure2)) ? hostResult : null)
                && RutubeExtractor.extractIframeSrc(pageUrl, html) == null
                && UrlParser.findIframeSource(pageUrl, html) == null;

        if (!isRufilm) return false;

        // Group 2 is the class attribute value of each div opening tag; only a class attribute
        // preceded by whitespace is found.
        RegexPattern pattern = new RegexPattern("(?is)<div\\b[^>]*\\sclass\\s*=\\s*(['\"])(.*?)\\1[^>]*>");
        MatchSequence allMatches = RegexPattern.findAll(pattern, html);

        for (MatchIterator iterator = new MatchIterator(allMatches); iterator.hasNext(); ) {
            MatchResult match = (MatchResult) iterator.next();

            CharSequence divInput = (CharSequence) ((MatchGroupList) match.groups()).get(2);

            // The split below works like a whitespace split that keeps empty pieces: with no
            // whitespace match the whole value is one token, and leading or trailing whitespace
            // gives empty tokens.
            Pattern regexPattern = Pattern.compile("\\s+");
            PlayerUtils.requireNotNullNamed(regexPattern, "compile(...)");

            PlayerUtils.requireNotNullParameter(divInput, "input");
            StringUtils.checkLimit(0);
            Matcher matcher = regexPattern.matcher(divInput);

            List<String> classes;
            // Example: the class value " link-aj big" splits into "", "link-aj" and "big", while
            // "link-ajax" alone stays one token and does not count.
            if (!matcher.find()) {
                String str = divInput.toString();
                classes = MediaUtils.singletonListOf(str);
            } else {
                ArrayList<String> result = new ArrayList<String>(10);
                int pos = 0;
                do {
                    CharSequence part = divInput.subSequence(pos, matcher.start());
                    result.add(part.toString());
                    pos = matcher.end();
                } while (matcher.find());
                CharSequence part = divInput.subSequence(pos, divInput.length());
                result.add(part.toString());
                classes = result;
            }

            // Tokens are compared whole, so only the exact class link-aj returns true; the loop
            // otherwise checks every div.
            if (classes.contains("link-aj")) return true;
        }

        return false;
    }

    /**
     * Despite its name, parses the body as an HLS playlist, master or media, and turns each
     * variant into a PageVideoOption. playlistLoader supplies the text of the first variant's
     * playlist so its duration can be read. Returns an info with no options when parsing fails,
     * and otherwise at least one option.
     */
    public static VideoInfo parseJsonPlaylist(
            final String url,
            String body,
            final String cookie,
            Transformer playlistLoader) {
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(body, "body");
        PlayerUtils.requireNotNullParameter(cookie, "cookie");

        Object parseResult;
        try {
            // A bad URL or an unparseable body throws inside the try and ends as a failure object,
            // which is handled as no playlist.
            URI playlistUri = new URI(url);

            String cleanBody = StringUtils.stripPrefixChar(
                    body,
                    (char) 65279);

            parseResult = MediaParsingUtils.parseHlsPlaylist(playlistUri, cleanBody);
        } catch (Throwable e) {
            parseResult = ResultUtils.createFailure(e);
        }
        HlsPlaylist parsed = ((HlsPlaylist) (!(parseResult instanceof Failure2) ? parseResult : null));

        if (parsed == null) {
            return new VideoInfo(null, EmptyList.INSTANCE, cookie, null, null, null, null, null, 248);
        }

        List<HlsVariant> variants = ResolverHelpers.dedupeByKey(parsed.variants);

        Double durationFromSegments;

        // A media playlist has no variants and carries its own duration; for a master playlist the
        // duration comes from the first variant's segment list, which costs one extra load through
        // playlistLoader.
        if (variants.isEmpty()) {
            durationFromSegments = parsed.duration;
        } else {
            HlsVariant firstVariant = (HlsVariant) CollectionUtils.firstOrNull(variants);
            if (firstVariant != null) {
                Object durationResult;
                try {
                    String segmentsUrl = firstVariant.uri.toString();
                    PlayerUtils.requireNotNullNamed(segmentsUrl, "toString(...)");

                    // A null body or any exception, from loading or parsing, leaves the duration
                    // unknown instead of failing the whole playlist.
                    String segmentsBody = (String) playlistLoader.transform(segmentsUrl);

                    if (segmentsBody != null) {
                        durationResult = MediaParsingUtils.parseHlsPlaylist(firstVariant.uri, segmentsBody).duration;
                    } else {
                        durationResult = null;
                    }
                } catch (Throwable e) {
                    durationResult = ResultUtils.createFailure(e);
                }

                durationFromSegments = (Double) ((durationResult instanceof Failure2) ? null : durationResult);
            } else {
                durationFromSegments = null;
            }
        }

        Long totalDurationSeconds = null;
        if (durationFromSegments != null) {
            // Truncated to whole seconds: 12.9 becomes 12, while 0.6 becomes 0 and, like a
            // negative value, counts as unknown.
            long seconds = (long) durationFromSegments.doubleValue();
            totalDurationSeconds = seconds > 0L ? Long.valueOf(seconds) : null;
        }

        ArrayList<PageVideoOption> options = new ArrayList<PageVideoOption>();
        for (HlsVariant variant : variants) {
            // The height is the part after 'x' in the resolution, so 1280x720 gives 720. A missing
            // 'x' gives the empty default, and any height that is not an integer drops the
            // variant.
            String resHeight = StringUtils.substringAfter(variant.resolution, 'x', "");
            if (NumberParser2.parseIntOrNull(resHeight) == null) {
                resHeight = null;
            }
            if (resHeight == null) {
                continue;
            }

            // Size estimate from bandwidth (bits per second) and duration.
            Long estimatedSize = null;
            if (totalDurationSeconds != null) {
                // Example: 2,000,000 bits per second over 120 seconds gives 2,000,000 × 120 / 8 =
                // 30,000,000 bytes. Multiplying before dividing keeps the result exact; a zero or
                // negative bandwidth leaves the size unknown.
                long bandwidth = variant.bandwidth;
                estimatedSize = bandwidth > 0L
                        ? Long.valueOf(bandwidth * totalDurationSeconds.longValue() / 8)
                        : null;
            }

            // Audio is reported as true when the variant has muxed audio or names an audio group;
            // otherwise it is null, meaning unknown, and never false.
            Boolean hasAudio = (variant.hasMuxedAudio || variant.audioGroup != null) ? Boolean.TRUE : null;
            String videoUrl = variant.uri.toString();

            // Every option keeps the playlist URL as its first field and carries the variant's own
            // URL in the sixth.
            PageVideoOption option = new PageVideoOption(
                    url,
                    resHeight,
                    estimatedSize,
                    totalDurationSeconds,
                    hasAudio,
                    videoUrl,
                    null,
                    null,
                    null,
                    null,
                    variant.getHeight(),
                    null,
                    null,
                    7104
            );
            options.add(option);
        }

        // Keeps the first option per height in variant order: two 720 variants at different
        // bandwidths leave only the one listed first after de-duplication.
        HashSet<String> seen = new HashSet<String>();
        ArrayList<PageVideoOption> selected = new ArrayList<PageVideoOption>();
        for (PageVideoOption option : options) {
            if (seen.add(option.height)) {
                selected.add(option);
            }
        }
        // When no variant had a usable height, or the body was a media playlist, one option for
        // the playlist URL itself is returned with only the duration set.
        List<PageVideoOption> finalOptions = selected.isEmpty()
                ? MediaUtils.singletonListOf(new PageVideoOption(
                        url,
                        null,
                        null,
                        totalDurationSeconds,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        8176))
                : selected;

        return new VideoInfo(null, finalOptions, cookie, null, null, null, null, null, 248);
    }

    /**
     * Scrapes video URLs from a page in three passes, script assignments such as video_url, then
     * window.playlist JSON sources, then video and source tags, and feeds each one to addSource.
     * The map is keyed by resolved URL and addSource uses putIfAbsent, so the first pass that
     * finds a URL fixes its height, and insertion order is the order of the returned options.
     * Throws URISyntaxException when the page URL itself is malformed.
     */
    public static VideoInfo parseSources(String pageUrl, String html) throws URISyntaxException {
        PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
        URI baseUri = new URI(pageUrl);
        LinkedHashMap<String, PageVideoOption> videos = new LinkedHashMap<String, PageVideoOption>();

        MatchIterator urlMatches = new MatchIterator(RegexPattern.findAll(VIDEO_URL_PATTERN, html));
        while (urlMatches.hasNext()) {
            MatchResult match = (MatchResult) urlMatches.next();
            String label = (String) ((MatchGroupList) match.groups()).get(1);
            // The label search window starts one past range().h, is at most 500 characters long
            // and is clipped at the end of the page, so a label placed far from its URL is not
            // found.
            int upperBound = Math.min(html.length(), match.range().h + 501);
            String vicinity = html.substring(match.range().h + 1, upperBound);
            PlayerUtils.requireNotNullNamed(vicinity, "substring(...)");

            PlayerUtils.requireNotNullParameter(label, "literal");
            String quotedLabel = Pattern.quote(label);
            PlayerUtils.requireNotNullNamed(quotedLabel, "quote(...)");
            // Pattern.quote makes the key literal: the key video_alt_url looks for
            // video_alt_url_text: '720p', and group 2 then gives 720p.
            String labelRegex = "(?i)\\b" + quotedLabel + "_text\\s*:\\s*(['\"])(.*?)\\1";
            PlayerUtils.requireNotNullParameter(labelRegex, "pattern");
            Pattern labelPattern = Pattern.compile(labelRegex);
            PlayerUtils.requireNotNullNamed(labelPattern, "compile(...)");

            Matcher labelMatcher = labelPattern.matcher(vicinity);
            PlayerUtils.requireNotNullNamed(labelMatcher, "matcher(...)");

            MatchResult labelMatch = Mp4Utils.matchAt(labelMatcher, 0, vicinity);
            String sourceLabel = labelMatch != null ? (String) ((MatchGroupList) labelMatch.groups()).get(2) : null;

            // Group 3 may still hold entities or JSON-escaped slashes; addSource undoes both.
            String rawUrl = (String) ((MatchGroupList) match.groups()).get(3);
            addSource(videos, baseUri, rawUrl, sourceLabel);
        }

        MatchIterator playlistMatches = new MatchIterator(RegexPattern.findAll(PLAYLIST_PATTERN, html));
        while (playlistMatches.hasNext()) {
            MatchResult playlistStart = (MatchResult) playlistMatches.next();
            Object parseResult;
            try {
                // Everything from one past range().h to the end of the page goes to JSONTokener,
                // whose nextValue reads only the first complete value and ignores whatever follows
                // it.
                String jsonPart = html.substring(playlistStart.range().h + 1);
                PlayerUtils.requireNotNullNamed(jsonPart, "substring(...)");

                Object tokened = new JSONTokener(jsonPart).nextValue();

                // Only an object is used; an array, another value or a syntax error skips this
                // match, and the scan moves on to the next one.
                if ((tokened instanceof JSONObject)) {
                    parseResult = (JSONObject) tokened;
                } else {
                    parseResult = null;
                }
            } catch (Throwable e) {
                parseResult = ResultUtils.createFailure(e);
            }

            JSONObject playlistJson = ((JSONObject) (!(parseResult instanceof Failure2) ? parseResult : null));
            if (playlistJson == null) continue;

            JSONArray sources = playlistJson.optJSONArray("sources");
            if (sources == null) continue;

            int sourceCount = sources.length();

            for (int i = 0; i < sourceCount; i++) {
                JSONObject source = sources.optJSONObject(i);

                if (source != null) {
                    // optString returns an empty string, not null, for a missing file or label; an
                    // empty file resolves to the page URL itself, which addSource accepts only if
                    // that path looks like media.
                    String file = source.optString("file");

                    PlayerUtils.requireNotNullNamed(file, "optString(...)");
                    addSource(videos, baseUri, file, source.optString("label"));
                }
            }
        }

        // Tag sources come last, so they never replace a label-based height that an earlier pass
        // stored for the same URL.
        MatchIterator tagMatches = new MatchIterator(RegexPattern.findAll(VIDEO_TAG_PATTERN, html));
        while (tagMatches.hasNext()) {
            MatchResult tagMatch = (MatchResult) tagMatches.next();
            String tag = tagMatch.value();
            MatchResult srcMatch = SRC_PATTERN.find(tag);

            if (srcMatch == null) continue;

            String rawUrl = (String) CollectionUtils.getOrNull(2, srcMatch.groups());

            if (rawUrl != null) {
                addSource(videos, baseUri, rawUrl, null);
            }
        }

        MatchResult titleMatch = TITLE_PATTERN.find(html);
        String title = null;

        if (titleMatch != null) {
            // Only the first title element of the page is used.
            String rawTitle = (String) CollectionUtils.getOrNull(1, titleMatch.groups());

            if (rawTitle != null) {
                // Example: "  My  Clip &amp; More " becomes "My Clip & More" after unescaping,
                // collapsing whitespace runs to single spaces and trimming; the result is then cut
                // to 100 characters, and a blank result becomes null.
                String noHtml = unescapeHtml(rawTitle);

                Pattern collapsePattern = Pattern.compile("\\s+");
                PlayerUtils.requireNotNullNamed(collapsePattern, "compile(...)");

                String collapsed = collapsePattern.matcher(noHtml).replaceAll(" ");
                PlayerUtils.requireNotNullNamed(collapsed, "replaceAll(...)");

                String trimmed = StringUtils.trim(collapsed).toString();
                if (trimmed != null) {
                    String taken = StringUtils.take(100, trimmed);

                    if (StringUtils.isBlank(taken)) taken = null;

                    title = taken;
                } else {
                    title = null;
                }
            }
        }
        String cleanedTitle = title;

        Collection<PageVideoOption> values = videos.values();

        PlayerUtils.requireNotNullNamed(values, "<get-values>(...)");

        List<PageVideoOption> finalVideos = CollectionUtils.toList(values);
        // The cookie in the returned info is empty; resolveVideo copies in the real one for its
        // fallback result.
        String posterUrl = findPosterUrl(pageUrl, html);

        return new VideoInfo(cleanedTitle, finalVideos, "", null, null, null, null, posterUrl, 120);
    }

    /**
     * Adds one option for src when it resolves against uri to an absolute http or https URL with a
     * host, no user info and a media-looking path. The height comes from the label when it holds a
     * three- or four-digit number, else from the path. A rejected or unresolvable src is skipped
     * without error, and an existing entry for the same URL is never replaced.
     */
    public static final void addSource(LinkedHashMap map, URI uri, String src, String label) {
        String url = StringUtils2.replace(
                unescapeHtml(src),
                "\\/",
                "/");

        Object resolveResult;
        try {
            // URI.resolve throws IllegalArgumentException for text that is not a valid URI, for
            // example one with spaces; that becomes a failure, and the source is dropped.
            resolveResult = uri.resolve(url);
        } catch (Throwable e) {
            resolveResult = ResultUtils.createFailure(e);
        }

        URI resolved = ((URI) (!(resolveResult instanceof Failure2) ? resolveResult : null));
        if (resolved == null) {
            return;
        }

        boolean isHttp = ArrayUtils.asList(new String[]{"http", "https"}).contains(resolved.getScheme());
        if (!isHttp) {
            return;
        }

        String host = resolved.getHost();
        if (host == null) {
            return;
        }

        if (resolved.getUserInfo() != null) {
            return;
        }

        // The path passes when PathUtils.isMediaPath accepts it or its last segment ends with
        // .m3u8 or .mpd; a missing path is checked as an empty one.
        String rawPath = resolved.getPath();
        if (!PathUtils.isMediaPath(rawPath != null ? rawPath : "")) {
            String lastSegment = PathUtils.lastSegment(resolved.getPath() != null ? resolved.getPath() : "");
            boolean hasVideoExt = StringUtils2.endsWith(lastSegment, ".m3u8", false);

            if (hasVideoExt == false) {
                String lastSegment2 = PathUtils.lastSegment(resolved.getPath() != null ? resolved.getPath() : "");
                boolean hasMpd = StringUtils2.endsWith(lastSegment2, ".mpd", false);
                if (hasMpd == false) {
                    return;
                }
            }
        }

        String labelHeight = null;
        RegexOption caseInsensitive = RegexOption.IGNORE_CASE;
        // Flag 66 is CASE_INSENSITIVE plus UNICODE_CASE. The number must start at a word boundary
        // and be followed by p and a word boundary, or by the end of the label: "720p HD" gives
        // 720 and "1080" gives 1080, but "720px" gives nothing.
        Pattern labelPattern = Pattern.compile("\\b(\\d{3,4})(?:p\\b|$)", 66);
        PlayerUtils.requireNotNullNamed(labelPattern, "compile(...)");

        // A null label is matched as an empty string, which the pattern never matches.
        String dividedLabel = label != null ? label : "";
        Matcher labelMatcher = labelPattern.matcher(dividedLabel);
        PlayerUtils.requireNotNullNamed(labelMatcher, "matcher(...)");

        MatchResult labelHeightMatch = Mp4Utils.matchAt(labelMatcher, 0, dividedLabel);
        if (labelHeightMatch != null) {
            labelHeight = (String) ((MatchGroupList) labelHeightMatch.groups()).get(1);
        }
        String heightStr = labelHeight;

        if (heightStr == null) {
            // The path fallback has no word boundaries, so any three or four digits right before a
            // p count; a last segment clip_480p.mp4 can give 480.
            Pattern pathHeightPattern = Pattern.compile("(\\d{3,4})p", 66);
            PlayerUtils.requireNotNullNamed(pathHeightPattern, "compile(...)");

            String pathForHeight = resolved.getPath();
            String divided = pathForHeight != null ? pathForHeight : "";
            Matcher pathMatcher = pathHeightPattern.matcher(divided);
            PlayerUtils.requireNotNullNamed(pathMatcher, "matcher(...)");
            MatchResult pathHeightMatch = Mp4Utils.matchAt(pathMatcher, 0, divided);
            heightStr = pathHeightMatch != null ? (String) ((MatchGroupList) pathHeightMatch.groups()).get(1) : null;
        }
        String key = resolved.toString();

        String videoUrl = resolved.toString();

        PlayerUtils.requireNotNullNamed(videoUrl, "toString(...)");

        // putIfAbsent keeps the option from the first call for a URL, so the same URL found later,
        // even with a better label, is ignored.
        map.putIfAbsent(
                key,
                new PageVideoOption(videoUrl, heightStr, null, null, null, null, null, null, null, null, null, null, null, 8184));
    }

    /**
     * Reads the whole response body into memory and decodes it with TextCharsets.DEFAULT, or
     * returns null instead of a partial body when the limit is passed. A body of exactly 2097152
     * bytes is still returned; one more byte is not. The caller still owns and disconnects the
     * connection.
     */
    public static String readBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        String body = null;

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read < 0) {
                    body = output.toString(TextCharsets.DEFAULT.name());
                    break;
                }
                // Bodies larger than 2 MiB are dropped.
                if (output.size() + read > 2097152) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            MediaUtil.closeSuppressed(inputStream, e);
            throw e;
        }
        inputStream.close();
        return body;
    }

    /**
     * When bit 2 of flags is set, the given cookie is replaced by an empty one. No media library
     * or page loader is passed, so the AllohaExtractor step and the link-aj reload never run on
     * this path.
     */
    public static VideoInfo resolveWithDefaultCookie(String pageUrl, int flags, String cookie) {
        if ((flags & 2) != 0) cookie = "";
        return resolve(pageUrl, cookie, null, null);
    }

    /**
     * Fetches pageUrl, following redirects, and picks a parser by response type: HLS playlist,
     * HTML page or direct audio or video; anything else yields an info with no options. A non-2xx
     * response throws IOException, and every throwable propagates unchanged through rethrow. The
     * finally block disconnects the connection on every return and error path.
     */
    public static VideoInfo resolve(String pageUrl, String existingCookie, MediaLibrary mediaLibrary, Transformer pageLoader) {
        try {
            PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
            PlayerUtils.requireNotNullParameter(existingCookie, "existingCookie");

            HttpURLConnection connection =
                    RedirectingHttp.openFollowingRedirects(
                            pageUrl,
                            existingCookie,
                            null,
                            null,
                            null,
                            new PipelineStepFunction(11),
                            28);

            try {
                int responseCode = connection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }

                String contentType = connection.getContentType();
                if (contentType == null) contentType = "";

                // Only the media type before the first ';' is kept, in lower case:
                // "Application/vnd.apple.mpegURL; charset=utf-8" becomes
                // "application/vnd.apple.mpegurl".
                String declaredMimeType =
                        StringUtils.substringBeforeChar(
                                contentType,
                                (char) 59,
                                contentType).toLowerCase(Locale.ROOT);

                PlayerUtils.requireNotNullNamed(declaredMimeType, "toLowerCase(...)");

                boolean isHlsMime = StringUtils.contains((CharSequence) declaredMimeType, "mpegurl", false);

                boolean isHls = isHlsMime;
                // A last path segment ending in .m3u8 also counts as HLS, whatever type the server
                // declared.
                if (!isHls) {
                    String path = new URI(pageUrl).getPath();
                    if (path == null) path = "";
                    isHls = StringUtils2.endsWith(PathUtils.lastSegment(path), ".m3u8", false);
                }

                if (isHls) {
                    String playlistBody = readBody(connection);
                    // A body over the size limit gives an info without options instead of a
                    // partial parse.
                    if (playlistBody == null) {
                        return new VideoInfo(null, EmptyList.INSTANCE, existingCookie, null, null, null, null, null, 248);
                    }
                    // The loader for variant playlists is built from the same cookie.
                    return parseJsonPlaylist(pageUrl, playlistBody, existingCookie, new WorkerAction(
                            existingCookie,
                            20));
                }

                boolean isHtml = StringUtils.contains(declaredMimeType, "html", false);
                if (isHtml) {
                    String body = readBody(connection);
                    if (body == null) {
                        return new VideoInfo(null, EmptyList.INSTANCE, existingCookie, null, null, null, null, null, 248);
                    }

                    // Builds a cookie string from every Set-Cookie header, matching the header
                    // name without regard to case: each value is cut at its first ';' and only
                    // name=value pairs are kept. Example: existing cookie a=1 plus header b=2;
                    // Path=/ gives a=1; b=2. Blank parts are skipped, so with no usable header the
                    // existing cookie is used as it is.
                    Iterable headerEntries = connection.getHeaderFields().entrySet();
                    ArrayList setCookieEntries = new ArrayList();

                    for (Object entry : headerEntries) {
                        if (StringUtils2.equalsIgnoreCase((String) ((Map.Entry) entry).getKey(), "Set-Cookie")) {
                            setCookieEntries.add(entry);
                        }
                    }

                    ArrayList setCookieHeaders = new ArrayList();

                    for (Object entry : setCookieEntries) {
                        List headerValues = (List) ((Map.Entry) entry).getValue();
                        if (headerValues == null) headerValues = EmptyList.INSTANCE;

                        Helpers.addAll(setCookieHeaders, headerValues);
                    }

                    ArrayList cookiePairs = new ArrayList(
                            ListUtils.sizeOf(setCookieHeaders));

                    for (Object header : setCookieHeaders) {
                        String cookieHeader = (String) header;

                        PlayerUtils.requireNotNull(cookieHeader);
                        String item = StringUtils.substringBeforeChar(
                                cookieHeader,
                                (char) 59,
                                cookieHeader);

                        cookiePairs.add(item);
                    }

                    ArrayList validPairs = new ArrayList();

                    for (Object pair : cookiePairs) {
                        if (StringUtils.containsChar((String) pair, '=')) {
                            validPairs.add(pair);
                        }
                    }

                    String cookiesFromHeaders = CollectionUtils.joinToString(
                            validPairs,
                            "; ",
                            null,
                            null,
                            null,
                            62);

                    Iterable cookieParts = ArrayUtils.asList(new String[]{existingCookie, cookiesFromHeaders});
                    ArrayList nonBlankParts = new ArrayList();

                    for (Object part : cookieParts) {
                        if (!StringUtils.isBlank((String) part)) {
                            nonBlankParts.add(part);
                        }
                    }

                    String combinedCookie = CollectionUtils.joinToString(
                            nonBlankParts,
                            "; ",
                            null,
                            null,
                            null,
                            62);

                    String resolvedBody = body;
                    // Only pages that pass isLinkAjPage are reloaded through pageLoader, and a
                    // null reload keeps the first body.
                    if (isLinkAjPage(pageUrl, body) && pageLoader != null) {
                        String loadedPage = (String) pageLoader.transform(pageUrl);

                        if (loadedPage != null) resolvedBody = loadedPage;
                    }

                    return resolveVideo(pageUrl, resolvedBody, combinedCookie, mediaLibrary);
                }

                // A response that is neither audio nor video by type must at least have a path
                // extension that PathUtils.findExtension recognises; otherwise no option is made.
                boolean isVideoMime = StringUtils2.startsWith(declaredMimeType, "video/", false)
                        || StringUtils2.startsWith(declaredMimeType, "audio/", false);

                if (!isVideoMime) {
                    String urlPath = new URI(pageUrl).getPath();
                    if (urlPath == null) urlPath = "";

                    boolean hasVideoExtension = PathUtils.findExtension(urlPath) != null;
                    if (!hasVideoExtension) {
                        return new VideoInfo(null, EmptyList.INSTANCE, existingCookie, null, null, null, null, null, 248);
                    }
                }

                // The probe gets the URL both as the media URL and as its second argument; its
                // height, duration, audio flag and width fill the option, and each stays null when
                // the probe returns null.
                VideoMetadata metadata = VideoMetadataProbe.probe(pageUrl, pageUrl, existingCookie);

                String height = metadata != null ? metadata.height : null;
                long length = connection.getContentLengthLong();
                // getContentLengthLong gives -1 when the length is unknown, and both that and zero
                // become null.
                Long sizeBytes = length <= 0L ? null : Long.valueOf(length);
                Long duration = metadata != null ? metadata.durationSeconds : null;
                Boolean hasAudio = metadata != null ? metadata.hasAudio : null;
                Integer width = metadata != null ? metadata.width : null;

                PageVideoOption option = new PageVideoOption(
                        pageUrl,
                        height,
                        sizeBytes,
                        duration,
                        hasAudio,
                        null,
                        null,
                        null,
                        null,
                        null,
                        width,
                        null,
                        null,
                        7136);

                return new VideoInfo(null, MediaUtils.singletonListOf(option), existingCookie, null, null, null, null, null, 248);
            } finally {
                connection.disconnect();
            }
        } catch (Throwable thrown) {
            // rethrow never returns, and the throw only satisfies the compiler; the original
            // throwable, checked or not, reaches the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves an already loaded HTML page by trying extractors in a fixed order, VkVideoResolver,
     * RutubeExtractor, KinescopeExtractor, sign-player links, CdnVideoResolver, EmbedResolver,
     * HdvbResolver, EmbedSourceResolver and AllohaExtractor, and returns the first result that
     * nullIfEmpty keeps, with a poster filled in. An exception inside an extractor only moves on
     * to the next one. If none succeeds, it falls back to parseSources and probes every option
     * over the network.
     */
    public static VideoInfo resolveVideo(String pageUrl, String html, String cookie, MediaLibrary mediaLibrary) {
        try {
            PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
            PlayerUtils.requireNotNullParameter(cookie, "cookie");
            RegexPattern iframePattern = HdvbResolver.IFRAME_PATTERN;
            // A malformed pageUrl makes parseSources throw here, before any extractor runs. The
            // title is cut at the first '|', so "Clip name | Site" becomes "Clip name " before
            // cleanTitle.
            String rawTitle = parseSources(pageUrl, html).title;
            String title = rawTitle != null ? StringUtils.substringBeforeChar(rawTitle, '|', rawTitle) : null;
            title = HdvbResolver.cleanTitle(title);
            VideoInfo result = null;

            // Each step below either leaves result null or sets it and breaks out of this block,
            // so a later step runs only when every earlier one found nothing.
            lookup:
            {
                String vkIframe = UrlParser.findIframeSource(pageUrl, html);
                if (vkIframe != null) {
                    Object vkResult;
                    try {
                        VkVideoResolver vkResolver = VkVideoResolver.INSTANCE;
                        VkApiClient vkClient = VkApiClient.INSTANCE;
                        CookieSession vkCookie = VkApiClient.findSessionCookie();
                        vkResult = vkResolver.resolve(vkIframe, vkCookie);
                    } catch (Throwable e) {
                        vkResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo vkInfo = (VideoInfo) ((vkResult instanceof Failure2) ? null : vkResult);
                    if (vkInfo != null) {
                        VideoInfo nonEmpty = nullIfEmpty(vkInfo);
                        if (nonEmpty != null) {
                            // In the first four steps a page title, when present, replaces the
                            // extractor's own title; the later steps keep the title their
                            // extractor returns.
                            String vkTitle = (title == null) ? nonEmpty.title : title;
                            result = VideoInfo.copy(nonEmpty, vkTitle, null, null, null, null, 254);
                            break lookup;
                        }
                    }
                }

                String rutubeIframe = RutubeExtractor.extractIframeSrc(pageUrl, html);
                if (rutubeIframe != null) {
                    Object rutubeResult;
                    try {
                        rutubeResult = RutubeExtractor.parseVideo(rutubeIframe);
                    } catch (Throwable e) {
                        rutubeResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo rutubeInfo = (VideoInfo) ((rutubeResult instanceof Failure2) ? null : rutubeResult);
                    if (rutubeInfo != null) {
                        VideoInfo nonEmpty2 = nullIfEmpty(rutubeInfo);
                        if (nonEmpty2 != null) {
                            String rutubeTitle = (title == null) ? nonEmpty2.title : title;
                            result = VideoInfo.copy(nonEmpty2, rutubeTitle, null, null, null, null, 254);
                            break lookup;
                        }
                    }
                }

                String kinescopeId = null;
                // Uses the first iframe whose src, after decoding entities and trimming, yields a
                // video id; the whole src, not the id, is passed on.
                Iterator kinescopeMatches = RegexPattern.findAll(KinescopeExtractor.iframePattern, html).iterator();
                while (kinescopeMatches.hasNext()) {
                    MatchResult match = (MatchResult) kinescopeMatches.next();
                    PlayerUtils.requireNotNullParameter(match, "it");
                    HttpUtils httpUtils = HttpUtils.INSTANCE;
                    String src = (String) ((MatchGroupList) match.groups()).get(2);
                    String unescapedSrc = StringUtils.trim(HttpUtils.decodeEntities(src)).toString();
                    if (KinescopeExtractor.extractVideoId(unescapedSrc) != null) {
                        kinescopeId = unescapedSrc;
                        break;
                    }
                }
                if (kinescopeId != null) {
                    URI uri = new URI(pageUrl);
                    // The referer is the page origin plus a trailing slash, built from scheme and
                    // host only, so any port is dropped.
                    String referer = uri.getScheme() + "://" + uri.getHost() + "/";
                    Object kinescopeResult;
                    try {
                        kinescopeResult = KinescopeExtractor.extractVideo(kinescopeId, referer);
                    } catch (Throwable e) {
                        kinescopeResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo kinescopeInfo = (VideoInfo) ((kinescopeResult instanceof Failure2) ? null : kinescopeResult);
                    if (kinescopeInfo != null) {
                        VideoInfo nonEmpty3 = nullIfEmpty(kinescopeInfo);
                        if (nonEmpty3 != null) {
                            String kinescopeTitle = (title == null) ? nonEmpty3.title : title;
                            result = VideoInfo.copy(nonEmpty3, kinescopeTitle, null, null, null, null, 254);
                            break lookup;
                        }
                    }
                }

                Object signResult;
                try {
                    // An empty link list counts as none, and links are merged only when
                    // httpsOrigin gives an origin for the page.
                    List links = VideoPageParser2.findSignPlayerLinks(html);
                    if (links.isEmpty()) {
                        links = null;
                    }
                    if (links != null) {
                        SchoolStore schoolStore = SchoolStore.INSTANCE;
                        String origin = SchoolStore.httpsOrigin(pageUrl);
                        if (origin != null) {
                            signResult = VideoPageParser2.mergeVariants(origin.concat("/"), VideoPageParser2.extractTitle(html), links);
                        } else {
                            signResult = null;
                        }
                    } else {
                        signResult = null;
                    }
                } catch (Throwable e) {
                    signResult = ResultUtils.createFailure(e);
                }
                VideoInfo signInfo = (VideoInfo) ((signResult instanceof Failure2) ? null : signResult);
                VideoInfo nonEmpty4;
                if (signInfo != null && (nonEmpty4 = nullIfEmpty(signInfo)) != null) {
                    String signTitle = (title == null) ? nonEmpty4.title : title;
                    result = VideoInfo.copy(nonEmpty4, signTitle, null, null, null, null, 254);
                    break lookup;
                }

                EmbedAttributes cdnRequest = null;
                MatchIterator playerMatches = new MatchIterator(RegexPattern.findAll(CdnVideoResolver.VIDEO_PLAYER_PATTERN, html));
                while (playerMatches.hasNext()) {
                    MatchResult match = (MatchResult) playerMatches.next();

                    // Both ids must be non-empty digit strings.
                    String titleId = null;
                    // The first player tag with both ids wins: 123 passes, while 12a or an empty
                    // value makes the tag be skipped.
                    MatchResult titleMatch = CdnVideoResolver.TITLE_ID_PATTERN.find(match.value());
                    if (titleMatch != null) {
                        String candidate = (String) ((MatchGroupList) titleMatch.groups()).get(2);
                        if (candidate != null && candidate.length() > 0) {
                            int i = 0;
                            // Character.isDigit also accepts Unicode digits outside ASCII.
                            while (i < candidate.length() && Character.isDigit(candidate.charAt(i))) {
                                i++;
                            }
                            if (i == candidate.length()) {
                                titleId = candidate;
                            }
                        }
                    }

                    String publisherId = null;
                    MatchResult publisherMatch = CdnVideoResolver.PUBLISHER_ID_PATTERN.find(match.value());
                    if (publisherMatch != null) {
                        String candidate = (String) ((MatchGroupList) publisherMatch.groups()).get(2);
                        if (candidate != null && candidate.length() > 0) {
                            int i = 0;
                            while (i < candidate.length() && Character.isDigit(candidate.charAt(i))) {
                                i++;
                            }
                            if (i == candidate.length()) {
                                publisherId = candidate;
                            }
                        }
                    }
                    if (titleId == null || publisherId == null) {
                        continue;
                    }

                    // kp is used unless the tag gives a non-blank aggregator value.
                    String aggregator = "kp";
                    MatchResult aggregatorMatch = CdnVideoResolver.AGGREGATOR_PATTERN.find(match.value());
                    if (aggregatorMatch != null) {
                        String sub = (String) ((MatchGroupList) aggregatorMatch.groups()).get(2);
                        if (sub != null) {
                            if (StringUtils.isBlank(sub)) {
                                sub = null;
                            }
                            if (sub != null) {
                                aggregator = sub;
                            }
                        }
                    }
                    cdnRequest = new EmbedAttributes(titleId, publisherId, aggregator);
                    break;
                }

                if (cdnRequest != null) {
                    Object cdnResult;
                    try {
                        cdnResult = CdnVideoResolver.INSTANCE.resolvePlaylist(cdnRequest, pageUrl);
                    } catch (Throwable e) {
                        cdnResult = ResultUtils.createFailure(e);
                    }

                    VideoInfo cdnInfo = (VideoInfo) ((cdnResult instanceof Failure2) ? null : cdnResult);
                    if (cdnInfo != null) {
                        // A non-empty CDN result ends the lookup; an empty or failed one falls
                        // through to EmbedResolver.
                        result = nullIfEmpty(cdnInfo);
                        if (result != null) {
                            break lookup;
                        }
                    }
                }

                Embed embed = null;
                // The first iframe whose src parseEmbed accepts is used; iframes without src, or
                // with one it rejects, are skipped.
                MatchIterator embedMatches = new MatchIterator(RegexPattern.findAll(EmbedResolver.iframePattern, html));
                while (embedMatches.hasNext()) {
                    MatchResult match = (MatchResult) embedMatches.next();
                    MatchResult srcMatch = EmbedResolver.srcAttrPattern.find(match.value());
                    if (srcMatch == null) continue;

                    String id = (String) ((MatchGroupList) srcMatch.groups()).get(2);
                    if (id != null) {
                        embed = EmbedResolver.parseEmbed(id);
                    }

                    if (embed != null) break;
                }

                if (embed != null) {
                    Object embedResult;
                    try {
                        embedResult = EmbedResolver.resolveSources(embed, title);
                    } catch (Throwable e) {
                        embedResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo embedInfo = (VideoInfo) ((embedResult instanceof Failure2) ? null : embedResult);
                    if (embedInfo != null) {
                        result = nullIfEmpty(embedInfo);
                        if (result != null) {
                            break lookup;
                        }
                    }
                }

                String hdvbPlayerSrc = null;
                // The page itself counts as the player when its URL, wrapped in an iframe tag,
                // matches the iframe pattern and the body mentions "HDVBPlayer". Otherwise the
                // first matching iframe in the page is used, with "&amp;" undone.
                if (HdvbResolver.IFRAME_PATTERN.containsMatch("<iframe src=\"" + pageUrl + "\">")
                        && StringUtils.contains(html, "HDVBPlayer", false)) {
                    hdvbPlayerSrc = pageUrl;
                } else {
                    MatchResult hdvbMatch = HdvbResolver.IFRAME_PATTERN.find(html);
                    if (hdvbMatch != null) {
                        String hdvbSrc = (String) ((MatchGroupList) hdvbMatch.groups()).get(2);
                        if (hdvbSrc != null) {
                            hdvbPlayerSrc = StringUtils2.replace(hdvbSrc, "&amp;", "&");
                        }
                    }
                }

                if (hdvbPlayerSrc != null) {
                    Object hdvbResult;
                    try {
                        // The title is taken again from the page and cleaned, this time without
                        // the '|' cut used above.
                        String hdvbTitle = HdvbResolver.cleanTitle(parseSources(pageUrl, html).title);
                        hdvbResult = HdvbResolver.resolvePlayer(hdvbPlayerSrc, pageUrl, hdvbTitle);
                    } catch (Throwable e) {
                        hdvbResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo hdvbInfo = (VideoInfo) ((hdvbResult instanceof Failure2) ? null : hdvbResult);
                    if (hdvbInfo != null) {
                        result = nullIfEmpty(hdvbInfo);
                        if (result != null) {
                            break lookup;
                        }
                    }
                }

                String venomEmbedSrc = null;
                Object pathMatchResult;
                try {
                    // A malformed page URL counts as no path match, so the page is then searched
                    // for an embed src instead.
                    String embedPath = new URI(pageUrl).getPath();
                    pathMatchResult = EmbedSourceResolver.EMBED_PATH_PATTERN.containsMatch(embedPath == null ? "" : embedPath);
                } catch (Throwable e) {
                    pathMatchResult = ResultUtils.createFailure(e);
                }
                Boolean notMatched = Boolean.FALSE;
                if ((Boolean) (pathMatchResult instanceof Failure2 ? notMatched : pathMatchResult)
                        && StringUtils.contains(html, "VenomPlayer", false)) {
                    venomEmbedSrc = pageUrl;
                } else {
                    MatchResult venomMatch = EmbedSourceResolver.EMBED_SRC_PATTERN.find(html);
                    if (venomMatch != null) {
                        String encoded = (String) ((MatchGroupList) venomMatch.groups()).get(2);
                        if (encoded != null) {
                            String decoded = StringUtils2.replace(encoded, "&amp;", "&");
                            // A protocol-relative src such as //cdn/player gets https: in front.
                            venomEmbedSrc = StringUtils2.startsWith(decoded, "//", false) ? "https:".concat(decoded) : decoded;
                        }
                    }
                }

                if (venomEmbedSrc != null) {
                    Object venomResult;
                    try {
                        String cleanedTitle = HdvbResolver.cleanTitle(parseSources(pageUrl, html).title);
                        venomResult = EmbedSourceResolver.resolveEmbed(venomEmbedSrc, pageUrl, cleanedTitle);
                    } catch (Throwable e) {
                        venomResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo venomInfo = (VideoInfo) ((venomResult instanceof Failure2) ? null : venomResult);
                    if (venomInfo != null) {
                        result = nullIfEmpty(venomInfo);
                        if (result != null) {
                            break lookup;
                        }
                    }
                }

                // As with the HDVB check, the page itself is the player when its wrapped URL
                // matches SRC_PATTERN and the body contains both userParam and isFramed; otherwise
                // the first matching iframe src is used with &amp; undone.
                boolean allohaMatched = AllohaExtractor.SRC_PATTERN.containsMatch("<iframe src=\"" + pageUrl + "\">");
                String allohaEmbedUrl = null;
                if (allohaMatched && StringUtils.contains(html, "userParam", false) && StringUtils.contains(html, "isFramed", false)) {
                    allohaEmbedUrl = pageUrl;
                } else {
                    MatchResult allohaMatch = AllohaExtractor.SRC_PATTERN.find(html);
                    if (allohaMatch != null) {
                        String allohaSrc = (String) ((MatchGroupList) allohaMatch.groups()).get(2);
                        if (allohaSrc != null) {
                            allohaEmbedUrl = StringUtils2.replace(allohaSrc, "&amp;", "&");
                        }
                    }
                }

                String allohaIframeUrl = allohaEmbedUrl;
                // This step runs only when a media library is given; as the last step, whatever it
                // keeps, or null, is the final result of the chain.
                if (mediaLibrary != null && allohaIframeUrl != null) {
                    Object allohaResult;
                    try {
                        allohaResult = AllohaExtractor.resolvePlayer(allohaIframeUrl, pageUrl, AllohaExtractor.extractTitle(html), mediaLibrary);
                    } catch (Throwable e) {
                        allohaResult = ResultUtils.createFailure(e);
                    }
                    VideoInfo allohaInfo = (VideoInfo) ((allohaResult instanceof Failure2) ? null : allohaResult);
                    if (allohaInfo != null) {
                        result = nullIfEmpty(allohaInfo);
                    }
                }
            }

            // A result without its own preview URL gets the page's social-preview image, which may
            // still be null.
            if (result != null) {
                String posterUrl = result.previewUrl;
                return VideoInfo.copy(
                        result, null, null, null, null,
                        (posterUrl != null) ? posterUrl : findPosterUrl(pageUrl, html),
                        127);
            }

            // Fallback on the page's own scraped sources; for each option the cookie is sent only
            // when the video host equals the page host, ignoring case, so it is not sent to other
            // hosts.
            VideoInfo pageInfo = parseSources(pageUrl, html);
            String host = new URI(pageUrl).getHost();
            Iterable videoList = pageInfo.options;
            ArrayList<PageVideoOption> videos = new ArrayList<>(ListUtils.sizeOf(videoList));
            for (PageVideoOption option : (Iterable<PageVideoOption>) videoList) {
                String videoUrl = option.url;
                boolean isSameHost = StringUtils2.equalsIgnoreCase(new URI(videoUrl).getHost(), host);
                String requestCookie = isSameHost ? cookie : "";
                String path = new URI(videoUrl).getPath();
                if (path == null) path = "";

                VideoMetadata meta;
                // Playlists and manifests ending in .m3u8 or .mpd are not probed; other files are
                // probed with the page URL as second argument.
                if (!StringUtils2.endsWith(PathUtils.lastSegment(path), ".m3u8", false) && !StringUtils2.endsWith(PathUtils.lastSegment(path), ".mpd", false)) {
                    meta = VideoMetadataProbe.probe(videoUrl, pageUrl, requestCookie);
                } else {
                    meta = null;
                }
                String resolvedHeight = option.height;
                // A height already found in the label or path wins over the probed one.
                if (resolvedHeight == null) {
                    resolvedHeight = meta != null ? meta.height : null;
                }
                String videoUrlStr = option.url;
                Object sizeResult;
                try {
                    // Each option costs one more request, which follows redirects; only a 2xx
                    // response with a positive length gives a size, and any error leaves it null.
                    // Options are handled one after another, so a page with many sources makes
                    // many requests in sequence.
                    HttpURLConnection conn = RedirectingHttp.openFollowingRedirects(
                            videoUrlStr, requestCookie, null, null, null, new WorkerAction(pageUrl, 21), 28);
                    try {
                        int responseCode = conn.getResponseCode();
                        if (200 <= responseCode && responseCode < 300) {
                            long contentLength = conn.getContentLengthLong();
                            sizeResult = contentLength > 0L ? Long.valueOf(contentLength) : null;
                        } else {
                            sizeResult = null;
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Throwable e) {
                    sizeResult = ResultUtils.createFailure(e);
                }
                if (sizeResult instanceof Failure2) {
                    sizeResult = null;
                }
                PageVideoOption updated = PageVideoOption.copy(option, resolvedHeight, (Long) sizeResult,
                        meta != null ? meta.durationSeconds : null,
                        meta != null ? meta.hasAudio : null,
                        null, null,
                        meta != null ? meta.width : null,
                        null, null, 7137);
                videos.add(updated);
            }
            // The copy carries the enriched options and the page cookie in place of the empty
            // cookie that parseSources set.
            return VideoInfo.copy(pageInfo, null, videos, cookie, null, null, 249);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time; the declared
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
