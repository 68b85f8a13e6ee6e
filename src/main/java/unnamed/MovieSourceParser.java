/*
 * Resolves a movie page URL into playable video options. fetchText makes one request, folds
 * Set-Cookie headers back into the shared cookie map and decodes the body. loadMovieInfo calls it
 * twice: first for the page, then for a POST to the player-data endpoint on the same origin, so
 * the second request carries cookies set by the first. The player data holds one link string per
 * translation, and each is turned into quality options. The first translation's options become the
 * main list with per-translation alternative URLs; options far smaller than the largest are
 * dropped, and the duration probed from the first survivor is copied onto all of them.
 */
package unnamed;

import kotlin.text.RegexOption;
import app.hedgehog.grabber.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MovieSourceParser {
    /**
     * Captures the text inside the first title element, ignoring case and spanning lines.
     */
    public static final RegexPattern TITLE_PATTERN = new RegexPattern("(?is)<title[^>]*>(.*?)</title>");
    /**
     * Removes everything from the first of the two listed words to the end, ignoring case.
     */
    public static final RegexPattern SUFFIX_PATTERN = new RegexPattern("\\s*(?:смотреть|онлайн).*$", RegexOption.IGNORE_CASE);
    /**
     * Matches a bracketed label followed by a URL without spaces; group 1 is the label and group 2
     * the URL.
     */
    public static final RegexPattern BRACKET_PATTERN = new RegexPattern("\\[([^\\]]+)]\\s*(\\S+)");

    public static String fetchText(
            final String str,
            final LinkedHashMap cookies,
            final String filmixReferer,
            final String postBody) throws IOException {
        final Set set = RedirectingHttp.REDIRECT_CODES;
        // Joins the cookie map entries, each formatted by the given function, with "; " into one
        // Cookie header value.
        final String cookieHeader = CollectionUtils.joinToString(cookies.entrySet(), "; ", null, null, new PipelineFunction(28), 30);
        byte[] bArr2;
        // A body is sent only when postBody is given, encoded as UTF-8.
        if (postBody != null) {
            final Charset charset = TextCharsets.UTF_8;
            bArr2 = postBody.getBytes(charset);
            PlayerUtils.requireNotNullNamed(bArr2, "getBytes(...)");
        } else {
            bArr2 = null;
        }
        final HttpURLConnection openFollowingRedirects = RedirectingHttp.openFollowingRedirects(
                str, cookieHeader, null, bArr2, null,
                new RequestConfigurator(filmixReferer, postBody, 0),
                20);
        try {
            final int responseCode = openFollowingRedirects.getResponseCode();
            // Any status outside 200 to 299 ends the request with the unavailable error.
            if (200 > responseCode || responseCode >= 300) {
                throw new ResolverException(R.string.filmix_unavailable, new Object[0], null, null, 12);
            }
            final Map headerFields = openFollowingRedirects.getHeaderFields();
            final ArrayList arrayList = new ArrayList();
            // Only headers whose name matches Set-Cookie are kept; a null value list counts as
            // empty.
            for (final Object next : headerFields.entrySet()) {
                if (StringUtils2.isHeaderNamed((String) ((Map.Entry) next).getKey(), "Set-Cookie")) {
                    arrayList.add(next);
                }
            }
            final ArrayList arrayList2 = new ArrayList();
            final Iterator iterator2 = arrayList.iterator();
            while (iterator2.hasNext()) {
                List list = (List) ((Map.Entry) iterator2.next()).getValue();
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
                Helpers.addAll(arrayList2, list);
            }
            final Iterator iterator3 = arrayList2.iterator();
            while (iterator3.hasNext()) {
                final String it = (String) iterator3.next();
                PlayerUtils.requireNotNull(it);
                // The cookie comes from the text before the first ';': the trimmed part before '='
                // is the name and the part after it is the value, e.g. "a=1; Path=/" gives a and
                // 1.
                final String substringBefore = StringUtils.substringBefore(it, ';', it);
                final String string = StringUtils.trim(StringUtils.substringBefore(substringBefore, '=', substringBefore)).toString();
                final String substringAfter = StringUtils.substringAfter(substringBefore, '=', "");
                // Entries with an empty name are ignored.
                if (string.length() == 0) {
                    continue;
                }
                // A value of "deleted" removes the cookie instead of storing it; a later value
                // replaces an earlier one with the same name.
                if (substringAfter.equals("deleted")) {
                    cookies.remove(string);
                } else {
                    cookies.put(string, substringAfter);
                }
            }
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final InputStream inputStream = openFollowingRedirects.getInputStream();
            try {
                // Reads in 8 KiB chunks; the size check runs before each write, so the buffer
                // never grows past 4194304 bytes (4 x 1024 x 1024).
                final byte[] array = new byte[8192];
                while (true) {
                    final int read = inputStream.read(array);
                    if (read < 0) {
                        break;
                    }
                    // Response bodies larger than 4 MiB are rejected.
                    if (outputStream.size() + read > 4194304) {
                        throw new ResolverException(R.string.filmix_unavailable, new Object[0], null, null, 12);
                    }
                    outputStream.write(array, 0, read);
                }
            } catch (final Throwable t) {
                // Closes the stream with the failure attached, then rethrows that failure.
                MediaUtil.closeSuppressed(inputStream, t);
                throw t;
            }
            inputStream.close();
            final String contentType = openFollowingRedirects.getContentType();
            // The charset is the trimmed text after "charset=" up to the next ';', so "text/html;
            // charset=utf-8" gives "utf-8".
            final String replaceAll = StringUtils.substringAfter((contentType == null) ? "" : contentType, "charset=", "");
            String str3 = StringUtils.trim(StringUtils.substringBefore(replaceAll, ';', replaceAll)).toString();
            if (str3.length() == 0) {
                // With no declared charset, GET responses default to windows-1251 and POST
                // responses to UTF-8.
                if (postBody == null) {
                    str3 = "windows-1251";
                } else {
                    str3 = "UTF-8";
                }
            }
            Object obj;
            try {
                obj = Charset.forName(str3);
                PlayerUtils.requireNotNullNamed(obj, "forName(...)");
            } catch (final Throwable t) {
                obj = ResultUtils.createFailure(t);
            }
            // An unknown or malformed charset name falls back to UTF-8 instead of failing.
            if (obj instanceof Failure2) {
                obj = TextCharsets.UTF_8;
            }
            final String string2 = outputStream.toString(((Charset) obj).name());
            PlayerUtils.requireNotNull(string2);
            return string2;
        } finally {
            // Runs on success and on failure, so the connection is released on every path.
            openFollowingRedirects.disconnect();
        }
    }

    public static VideoInfo loadMovieInfo(final String url)
            throws IOException, URISyntaxException, JSONException {
        // A URL with no extractable video id fails at once with the unavailable error.
        final String videoId = FilmixUrlParser.extractVideoId(url);
        if (videoId == null) {
            throw new ResolverException(R.string.filmix_unavailable, new Object[0], null, null, 12);
        }
        URI origin = new URI(url);
        final String origin2;
        // Only scheme and host are used, so no port from the page URL is passed on.
        origin2 = Strings.buildOrigin(origin.getScheme(), "://", origin.getHost());
        final LinkedHashMap cookies = new LinkedHashMap();
        // The page is fetched first so that any cookies it sets are in the map for the API
        // request.
        final String text = fetchText(url, cookies, null, null);
        // The API call is a POST with the page URL as referer and a form body built from the id,
        // e.g. id 123 gives "post_id=123&showfull=true"; only its message object is used.
        final JSONObject message = new JSONObject(
                fetchText(Strings.appendPath(origin2, "/api/movies/player-data"),
                        cookies,
                        url,
                        Strings.concatParts("post_id=", videoId, "&showfull=true")))
                .optJSONObject("message");
        if (message != null) {
            final JSONObject optJSONObject = message.optJSONObject("translations");
            if (optJSONObject != null) {
                // A pl value of "yes" marks a series, which is rejected with its own error.
                if (PlayerUtils.equalsNullable(optJSONObject.optString("pl"), "yes")) {
                    throw new ResolverException(R.string.filmix_series_unsupported, new Object[0],
                            null, null, 12);
                }
                final JSONObject optJSONObject2 = optJSONObject.optJSONObject("video");
                if (optJSONObject2 != null) {
                    // The page title, with its suffix removed and its text cleaned, becomes the
                    // video title; it stays null when the page has no title element.
                    final MatchResult find = MovieSourceParser.TITLE_PATTERN.find(text);
                    String text2 = null;
                    if (find != null) {
                        final String o = (String) ((MatchGroupList) find.groups()).get(1);
                        if (o != null) {
                            text2 = HttpUtils.INSTANCE.cleanText(
                                    MovieSourceParser.SUFFIX_PATTERN.replace(o, ""));
                        }
                    }
                    final Iterator<String> keys = optJSONObject2.keys();
                    PlayerUtils.requireNotNullNamed(keys, "keys(...)");
                    // Walks the video object as key/value pairs, where the key is the translation
                    // name and the value is its link string.
                    final Iterable<Pair3> asIterable = SequenceUtils.asIterable(new MatchSequence(
                            SequenceUtils.toSequence(keys),
                            new JsonFieldReader(optJSONObject2, 1),
                            6));
                    final ArrayList<Pair3> arrayList = new ArrayList<>();
                    final List empty = EmptyList.INSTANCE;
                    for (final Pair3 pair2 : asIterable) {
                        final String s = (String) pair2.first;
                        final String s2 = (String) pair2.second;
                        PlayerUtils.requireNotNullParameter(s2, "value");
                        String s3;
                        // Values starting with "#2" are encoded: the text after those two
                        // characters is cleaned with markers from the resolver config and then
                        // Base64-decoded.
                        if (StringUtils2.startsWith(s2, "#2", false)) {
                            final JSONObject twitchConfigSection = ResolverHelpers.getTwitchConfigSection("filmix");
                            final String optString2 = twitchConfigSection.optString("separator");
                            // With no separator configured, the value yields no links.
                            if (optString2.length() == 0) {
                                s3 = null;
                            } else {
                                final String s4 = s2.substring(2);
                                PlayerUtils.requireNotNullNamed(s4, "substring(...)");
                                final Iterable<String> optStringList = ResolverHelpers
                                        .optStringList("junk", twitchConfigSection);
                                final ArrayList list = new ArrayList(ListUtils.sizeOf(optStringList));
                                // Each marker is the separator followed by the Base64 form of one
                                // configured junk string.
                                for (final String s5 : optStringList) {
                                    final Base64.Encoder encoder = Base64.getEncoder();
                                    final Charset charset = TextCharsets.UTF_8;
                                    final byte[] bytes = s5.getBytes(charset);
                                    PlayerUtils.requireNotNullNamed(bytes, "getBytes(...)");
                                    final String encodeToString = encoder.encodeToString(bytes);
                                    final StringBuilder sb = new StringBuilder();
                                    sb.append(optString2);
                                    sb.append(encodeToString);
                                    list.add(sb.toString());
                                }
                                // Strip the junk markers until nothing changes, then decode the padded Base64 rest.
                                String str3 = s4;
                                // Removing one marker can join the surrounding text into another
                                // marker, which is why the passes repeat.
                                while (true) {
                                    String str4 = str3;
                                    final Iterator<String> iterator3 = list.iterator();
                                    while (iterator3.hasNext()) {
                                        str4 = StringUtils2.replaceAll(str4, iterator3.next(), "");
                                    }
                                    if (PlayerUtils.equalsNullable(str4, str3)) {
                                        break;
                                    }
                                    str3 = str4;
                                }
                                // A separator still present means cleaning was incomplete, and the
                                // value yields no links.
                                if (StringUtils.containsText(str3, optString2, false)) {
                                    s3 = null;
                                } else {
                                    Object byteArray;
                                    try {
                                        final Base64.Decoder decoder = Base64.getDecoder();
                                        // Pads to the next multiple of 4 before decoding, e.g.
                                        // length 10 becomes 12; any decode failure yields no
                                        // links.
                                        byteArray = decoder.decode(StringUtils.padEnd(
                                                (str3.length() + 3) / 4 * 4, str3));
                                        PlayerUtils.requireNotNullNamed(byteArray, "decode(...)");
                                        final Charset charset2 = TextCharsets.UTF_8;
                                        byteArray = new String((byte[]) byteArray, charset2);
                                    } catch (final Throwable t2) {
                                        byteArray = ResultUtils.createFailure(t2);
                                    }
                                    if (byteArray instanceof Failure2) {
                                        byteArray = null;
                                    }
                                    s3 = (String) byteArray;
                                }
                            }
                        } else {
                            // Plain values are used as they are only when they start with "[" or
                            // "http"; all others yield no links.
                            final boolean startsWith = StringUtils2.startsWith(s2, "[", false);
                            s3 = null;
                            if (startsWith || StringUtils2.startsWith(s2, "http", false)) {
                                s3 = s2;
                            }
                        }
                        List sortedCopy = empty;
                        if (s3 != null) {
                            // The link string is a comma-separated list of "[label]url" items,
                            // each trimmed.
                            final Iterable<String> split = StringUtils.split(s3, new String[] { "," });
                            final ArrayList list2 = new ArrayList();
                            for (String s6 : split) {
                                s6 = StringUtils.trim(s6).toString();
                                QualityOption qualityOption = null;
                                final MatchResult find2 = MovieSourceParser.BRACKET_PATTERN.find(s6);
                                QualityOption qualityOption2 = qualityOption;
                                if (find2 != null) {
                                    final String string = StringUtils
                                            .trim((String) ((MatchGroupList) find2.groups()).get(1))
                                            .toString();
                                    final String s7 = (String) ((MatchGroupList) find2.groups()).get(2);
                                    qualityOption2 = qualityOption;
                                    // Items whose URL fails isSecureUrl are skipped.
                                    if (HttpUtils.INSTANCE.isSecureUrl(s7)) {
                                        int n;
                                        // Height comes from "4K" (2160), "2K" (1440), or else the
                                        // first three- or four-digit number followed by "p"; items
                                        // matching none of these are skipped by the continue
                                        // below.
                                        if (StringUtils.containsText(string, "4K", true)) {
                                            n = 2160;
                                        } else if (StringUtils.containsText(string, "2K", true)) {
                                            n = 1440;
                                        } else {
                                            final MatchResult matchAt = RegexPattern.find(
                                                    Strings.compileMatcher("(\\d{3,4})p",
                                                            "compile(...)",
                                                            string,
                                                            "matcher(...)"),
                                                    0, string);
                                            qualityOption2 = qualityOption;
                                            if (matchAt == null) {
                                                continue;
                                            }
                                            final String o2 = (String) ((MatchGroupList) matchAt.groups()).get(1);
                                            if (o2 == null) {
                                                continue;
                                            }
                                            n = Integer.parseInt(o2);
                                        }
                                        String s8;
                                        // A label that is just the height plus "p" is cut to the
                                        // number, e.g. "720p" becomes "720"; other labels stay as
                                        // written, such as "1080p Ultra", except that any 2160
                                        // label becomes "2160", e.g. "4K UHD".
                                        if (string.equalsIgnoreCase(n + "p")) {
                                            s8 = String.valueOf(n);
                                        } else {
                                            s8 = string;
                                            if (n == 2160) {
                                                s8 = "2160";
                                            }
                                        }
                                        qualityOption2 = new QualityOption(s8, n, s7);
                                    }
                                }
                                if (qualityOption2 != null) {
                                    list2.add(qualityOption2);
                                }
                            }
                            // Keeps the first option for each label and drops later duplicates
                            // before sorting.
                            final HashSet hashSet = new HashSet();
                            final ArrayList list3 = new ArrayList();
                            for (final Object next4 : list2) {
                                if (hashSet.add(((QualityOption) next4).label)) {
                                    list3.add(next4);
                                }
                            }
                            final SortKeyComparator sortKeyComparator = new SortKeyComparator(15);
                            sortedCopy = CollectionUtils.sortedCopy(list3,
                                    new ComparatorFunction(sortKeyComparator, 6));
                        }
                        List empty2;
                        if ((empty2 = sortedCopy) == null) {
                            empty2 = EmptyList.INSTANCE;
                        }
                        // Translations that produced no options are left out; the name is trimmed.
                        final Pair3 pair3 = empty2.isEmpty()
                                ? null
                                : new Pair3(StringUtils.trim(s).toString(), empty2);
                        if (pair3 != null) {
                            arrayList.add(pair3);
                        }
                    }
                    // The first translation that has options supplies the main option list.
                    final Pair3 pair4 = (Pair3) CollectionUtils.firstOrNull(arrayList);
                    VideoInfo videoInfo;
                    if (pair4 == null) {
                        // With no usable translation the option list is empty, which ends in the
                        // unavailable error after size filtering.
                        videoInfo = new VideoInfo(text2, empty, "", null, null, null, null, null, 248);
                    } else {
                        final Iterable iterable2 = (Iterable) pair4.second;
                        final ArrayList list4 = new ArrayList(ListUtils.sizeOf(iterable2));
                        final Iterator iterator5 = iterable2.iterator();
                        while (iterator5.hasNext()) {
                            final QualityOption qualityOption3 = (QualityOption) iterator5.next();
                            // The map's capacity is never below 16.
                            final int n2 = MapUtils
                                    .mapCapacity(ListUtils.sizeOf(arrayList));
                            final LinkedHashMap linkedHashMap = new LinkedHashMap((n2 < 16)
                                    ? 16
                                    : n2);
                            // For each translation, the alternative URL is the option with the
                            // same label. Failing that, it is the first option no taller than the
                            // main one, in that translation's sorted order; failing that, its
                            // first option. E.g. main 1080 against a translation listing 720 then
                            // 480 picks 720.
                            for (final Pair3 pair5 : arrayList) {
                                final String s9 = (String) pair5.first;
                                final Iterable iterable3 = (Iterable) pair5.second;
                                final Iterator iterator7 = iterable3.iterator();
                                Object next3;
                                while (true) {
                                    if (!iterator7.hasNext()) {
                                        next3 = null;
                                        break;
                                    }
                                    next3 = iterator7.next();
                                    if (PlayerUtils.equalsNullable(((QualityOption) next3).label,
                                            qualityOption3.label)) {
                                        break;
                                    }
                                }
                                QualityOption qualityOption4 = (QualityOption) next3;
                                if (qualityOption4 == null) {
                                    final Iterator iterator8 = iterable3.iterator();
                                    Object next2;
                                    while (true) {
                                        if (!iterator8.hasNext()) {
                                            next2 = null;
                                            break;
                                        }
                                        next2 = iterator8.next();
                                        if (((QualityOption) next2).height
                                                <= qualityOption3.height) {
                                            break;
                                        }
                                    }
                                    qualityOption4 = (QualityOption) next2;
                                    if (qualityOption4 == null) {
                                        qualityOption4 = (QualityOption) CollectionUtils.firstItem(iterable3);
                                    }
                                }
                                linkedHashMap.put(s9, qualityOption4.url);
                            }
                            list4.add(new PageVideoOption(qualityOption3.url, qualityOption3.label, null, null, Boolean.TRUE, null, linkedHashMap, null, null, null, null, null, null, 8104));
                        }
                        List translationList;
                        // Translation names are listed only when there are at least two to choose
                        // from.
                        if (arrayList.size() > 1) {
                            final ArrayList list5 = new ArrayList(ListUtils.sizeOf(arrayList));
                            final Iterator iterator9 = arrayList.iterator();
                            while (iterator9.hasNext()) {
                                list5.add(((Pair3) iterator9.next()).first);
                            }
                            translationList = list5;
                        } else {
                            translationList = empty;
                        }
                        videoInfo = new VideoInfo(text2, list4, "", translationList, null, null, null, null, 240);
                    }
                    final Iterable iterable4 = videoInfo.options;
                    final ArrayList list6 = new ArrayList(
                            ListUtils.sizeOf(iterable4));
                    final Iterator iterator10 = iterable4.iterator();
                    while (iterator10.hasNext()) {
                        final PageVideoOption videoFormat2 = (PageVideoOption) iterator10.next();
                        final HttpUtils instance = HttpUtils.INSTANCE;
                        final String url2 = videoFormat2.url;
                        // Each option is copied with the content length fetched for its URL, with
                        // the page URL passed along.
                        list6.add(
                                PageVideoOption.copy(videoFormat2, null,
                                        HttpUtils.fetchContentLength(url2, url),
                                        null, null, null, null, null, null, null, 8187));
                    }
                    final List<PageVideoOption> minByOrNull = list6;
                    final ArrayList list7 = new ArrayList();
                    final Iterator iterator11 = minByOrNull.iterator();
                    Long n3;
                    while (true) {
                        final boolean hasNext = iterator11.hasNext();
                        n3 = null;
                        if (!hasNext) {
                            break;
                        }
                        final Long sizeBytes = ((PageVideoOption) iterator11.next()).sizeBytes;
                        if (sizeBytes == null) {
                            continue;
                        }
                        list7.add(sizeBytes);
                    }
                    // The largest known size is the reference; when no size is known, nothing is
                    // filtered.
                    final Long n4 = (Long) CollectionUtils.maxOrNull(list7);
                    List<PageVideoOption> list8 = minByOrNull;
                    if (n4 != null) {
                        final long longValue = n4;
                        final ArrayList list9 = new ArrayList();
                        for (final PageVideoOption videoFormat3 : minByOrNull) {
                            final Long sizeBytes2 = videoFormat3.sizeBytes;
                            // Keeps options of at least one twentieth of the largest; unknown
                            // sizes count as the largest and are kept. E.g. with a largest of
                            // 2000000000 bytes, a 50000000-byte option gives 1000000000, which is
                            // below that, so it is dropped.
                            if ((sizeBytes2 != null ? sizeBytes2 : longValue) * 20 >= longValue) {
                                list9.add(videoFormat3);
                            }
                        }
                        list8 = list9;
                    }
                    // An empty list at this point means nothing playable, reported as unavailable.
                    if (list8.isEmpty()) {
                        throw new ResolverException(R.string.filmix_unavailable, new Object[0], null, null, 12);
                    }
                    // Only the first remaining option is probed; its duration in seconds, or null
                    // when probing returns nothing, is copied onto every option.
                    final VideoMetadata fetchMetadata = VideoMetadataProbe.probe(
                            ((PageVideoOption) CollectionUtils.firstItem(list8)).url, url,
                            "");
                    if (fetchMetadata != null) {
                        n3 = fetchMetadata.durationSeconds;
                    }
                    final Long n5 = n3;
                    final Iterable iterable5 = (Iterable) list8;
                    final ArrayList list10 = new ArrayList(
                            ListUtils.sizeOf(iterable5));
                    final Iterator iterator13 = iterable5.iterator();
                    while (iterator13.hasNext()) {
                        list10.add(PageVideoOption.copy(
                                (PageVideoOption) iterator13.next(), null, null,
                                n5, null, null, null, null, null, null, 8183));
                    }
                    // The result keeps the title and translations and replaces only the options.
                    return VideoInfo.copy(videoInfo, null, list10, null, null, null, 253);
                }
            }
        }
        // Reached when the response has no message, translations or video object.
        throw new ResolverException(R.string.filmix_unavailable, new Object[0], null, null, 12);
    }
}
