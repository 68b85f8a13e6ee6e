/*
 * Maps each supported video site to a pair of message resources, a flag telling callers whether
 * the site hides the browser, a URL matcher object, and a `resolvePage` branch that turns a page
 * URL plus an optional cookie into a `VideoInfo`. `resolvePage` switches on the constant.
 * `EXTERNAL` dispatches again on the service detected from the URL, and `YANDEX_VIDEO` can hand
 * its work to another constant's `resolvePage`. Failures surface as `ResolverException` carrying a
 * message resource, and every throwable leaves the method unchanged through `sneakyThrow`. Callers
 * must check `getResolvesPage` first, because the `YOUTUBE` branch always throws. The static
 * `matchesXUrl` methods each test a URL with one site's id parser.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each constant passes, in order, its instruction resource, its unavailable-message resource, the
 * `hidesBrowser` flag and its matcher. The flag is true for `YOUTUBE`, `INSTAGRAM`, `VK` and `OK`,
 * and false for the other five.
 */
public enum VideoSite {
    YOUTUBE(R.string.youtube_instruction, R.string.youtube_unavailable, true, new PipelineStepFunction(24)),
    /**
     * Unlike the numbered `PipelineStepFunction` and `IntHolder2` matchers, this matcher is built
     * from `InstagramMedia.INSTANCE` together with the name and signature of its `isMedia(String)`
     * method.
     */
    INSTAGRAM(R.string.instagram_instruction, R.string.instagram_unavailable, true, new ActionDispatcher3(1, InstagramMedia.INSTANCE, InstagramMedia.class, "isMedia", "isMedia(Ljava/lang/String;)Z", 0, 0, 17)),
    THREADS(R.string.threads_instruction, R.string.threads_unavailable, false, new PipelineStepFunction(25)),
    VK(R.string.vk_instruction, R.string.vk_unavailable, true, new PipelineStepFunction(26)),
    OK(R.string.ok_instruction, R.string.ok_unavailable, true, new PipelineStepFunction(27)),
    DZEN(R.string.dzen_instruction, R.string.dzen_unavailable, false, new PipelineStepFunction(28)),
    YANDEX_VIDEO(R.string.yandex_video_instruction, R.string.yandex_video_unavailable, false, new PipelineStepFunction(29)),
    FILMIX(R.string.filmix_instruction, R.string.filmix_unavailable, false, new IntHolder2(0)),
    EXTERNAL(R.string.external_video_instruction, R.string.external_video_unavailable, false, new IntHolder2(1));

    /**
     * Built once, when the class initialises, from `values()`; `getEntries` hands back this same
     * object on every call.
     */
    private static final /* synthetic */ EnumEntries $ENTRIES = new EnumEntries(values());
    /**
     * A `ResolverUtils` instance kept on the enum. `resolvePage` calls `ResolverUtils`'s static
     * `toPlaylist` and `findEntryByUrl` directly rather than going through this field.
     */
    public static final ResolverUtils Companion = new ResolverUtils();
    /**
     * Fixed per constant by the constructor and exposed only through `getHidesBrowser`;
     * `resolvePage` and `opensBrowserOnFailure` do not consult it.
     */
    private final boolean hidesBrowser;
    /**
     * Resource id read through `getInstruction`. The errors thrown inside `resolvePage` name fixed
     * resources such as `external_video_unavailable` rather than this constant's `unavailable`
     * field.
     */
    private final int instruction;
    /**
     * Package-visible and set once per constant in the constructor. The static `matchesXUrl`
     * methods below call the URL parsers directly instead of going through this field.
     */
    final Transformer matches;
    private final int unavailable;

    VideoSite(int instruction, int unavailable, boolean hidesBrowser, Transformer matches) {
        this.instruction = instruction;
        this.unavailable = unavailable;
        this.hidesBrowser = hidesBrowser;
        this.matches = matches;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getInstruction() {
        return this.instruction;
    }

    public final int getUnavailable() {
        return this.unavailable;
    }

    public final boolean getHidesBrowser() {
        return this.hidesBrowser;
    }

    /**
     * False only for `YOUTUBE`, the one constant whose `resolvePage` branch throws
     * `UnsupportedOperationException`. The `YANDEX_VIDEO` branch relies on this check so that it
     * never delegates to that branch.
     */
    public final boolean getResolvesPage() {
        return this != YOUTUBE;
    }

    /**
     * The cookie argument reaches only some branches. `INSTAGRAM` and `VK` fetch their own stored
     * session cookies, and `THREADS` and `FILMIX` never see the argument. `EXTERNAL` passes it on
     * for some services and not others. Resolution failures surface as `ResolverException`.
     * Anything thrown, checked or not, reaches the caller unchanged through the outer catch.
     */
    public final VideoInfo resolvePage(String url, String cookie) {
        try {
            // Each constant has its own case. The `default` case only guards against a constant
            // without a branch and throws `IllegalEnumException`.
            switch (this) {
                case YOUTUBE:
                    throw new UnsupportedOperationException(this + " has a dedicated resolver");
                case INSTAGRAM:
                    // Media is fetched with `InstagramAccount`'s session cookies, not the `cookie`
                    // parameter, and the result is shaped into a `VideoInfo` by `toPlaylist`.
                    return ResolverUtils.toPlaylist(BaseTag.fetchMedia(InstagramAccount.getSessionCookies(), url));
                case THREADS:
                    return ResolverUtils.toPlaylist(IntentFactory.resolveSource(url));
                case VK: {
                    VkVideoResolver vkVideoResolver = VkVideoResolver.INSTANCE;
                    // The session cookie comes from `VkApiClient.findSessionCookie`; the caller's
                    // `cookie` is not used here.
                    return vkVideoResolver.resolve(url, VkApiClient.findSessionCookie());
                }
                case OK:
                    return MediaUtils.loadMovieInfo(url, cookie);
                case DZEN:
                    return MediaUtil.resolveDzenVideo(url, cookie);
                case YANDEX_VIDEO: {
                    // The page is fetched with the caller's cookie. Its `urls` list holds
                    // candidate links that are scanned in list order before the page's own streams
                    // are considered.
                    YandexVideoPage page = YandexVideoParser.fetchVideoInfo(url, cookie);
                    Iterator it = page.urls.iterator();
                    Pair3 pair = null;
                    // Prefer the first candidate link that another site can resolve as a page
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        VideoSite findEntryByUrl = ResolverUtils.findEntryByUrl(str);
                        // A candidate qualifies only when `findEntryByUrl` recognises it and that
                        // site resolves pages. For example, with `urls` holding a `YOUTUBE` link
                        // and then a `VK` link, the loop skips the first and picks the `VK` link.
                        if (findEntryByUrl != null && findEntryByUrl.getResolvesPage()) {
                            pair = new Pair3(str, findEntryByUrl);
                            break;
                        }
                    }
                    if (pair != null) {
                        // The other site's result or exception becomes this call's result. An
                        // empty cookie is passed, so the cookie given for this page is not
                        // forwarded to the other site.
                        return ((VideoSite) pair.second).resolvePage((String) pair.first, "");
                    }
                    // Reached when no candidate qualifies, including when `urls` is empty; a
                    // stream is then picked from the page itself.
                    return YandexVideoParser.selectPlayableStream(page);
                }
                case FILMIX:
                    return MovieSourceParser.loadMovieInfo(url);
                case EXTERNAL: {
                    // A URL with no detected service maps to -1 and fails with the generic
                    // unavailable error. Cases 1 to 17 come from `VideoServiceSwitch`'s table
                    // indexed by ordinal. Cases that return directly end the method there. The
                    // others set `info` and `break` to the shared `return` after the inner switch.
                    VideoService service = VideoLinkParser.detectVideoService(url);
                    VideoInfo info;
                    switch (service == null ? -1 : VideoServiceSwitch.$SwitchMap$unnamed$VideoService[service.ordinal()]) {
                        case -1:
                            // Every generic failure in this switch has the same shape: the
                            // unavailable resource, no format arguments, no cause and no string
                            // code.
                            throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                        case 1:
                            return BaseUnsafeSync.resolveVideo(url, cookie);
                        case 2:
                            return MailRuVideoResolver.resolve(url, cookie);
                        case 3:
                            return Comparators.resolveTikTok(url, cookie);
                        case 4:
                            return ResolverHelpers.resolveTwitchMedia(url);
                        case 5:
                            return Logger.resolveRedditUrl(url, cookie);
                        case 6:
                            return AppUtilsKt.fetchVideoInfo(url);
                        case 7:
                            return RutubeExtractor.parseVideo(url);
                        case 8:
                            return PinterestVideoExtractor.extractVideo(url, cookie);
                        case 9:
                            return VideoFetcher.fetchVideo(url, cookie);
                        case 10:
                            return MediaUtils2.resolveDailymotionVideo(url);
                        case 11:
                            return Mp4Utils.fetchVideoInfo(url, cookie);
                        case 12: {
                            // Try the public resolver first, then the cookie-based one
                            Object firstAttempt;
                            try {
                                // The first attempt uses only the URL. Any throwable is turned
                                // into a `Failure2` value by `createFailure`, so nothing escapes
                                // before the second attempt has run.
                                firstAttempt = LikeeUrlResolver.resolveUrl(url);
                            } catch (Throwable e) {
                                firstAttempt = ResultUtils.createFailure(e);
                            }
                            if (!(firstAttempt instanceof Failure2)) {
                                info = (VideoInfo) firstAttempt;
                                break;
                            }
                            // The first error is kept for the final report. The second attempt is
                            // the only one that receives the cookie.
                            Throwable firstError = ResultUtils.exceptionOrNull(firstAttempt);
                            Object secondAttempt;
                            try {
                                secondAttempt = LikeeUrlResolver.parsePage(url, cookie);
                            } catch (Throwable e) {
                                secondAttempt = ResultUtils.createFailure(e);
                            }
                            if (ResultUtils.exceptionOrNull(secondAttempt) == null) {
                                info = (VideoInfo) secondAttempt;
                                break;
                            }
                            // When both attempts fail, the first error wins. It is rethrown as-is
                            // if it is already a `ResolverException`, and otherwise it becomes the
                            // cause of a generic unavailable error. The second attempt's exception
                            // is discarded.
                            ResolverException error = firstError instanceof ResolverException ? (ResolverException) firstError : null;
                            if (error == null) {
                                error = new ResolverException(R.string.external_video_unavailable, new Object[0], firstError, (String) null, 8);
                            }
                            throw error;
                        }
                        case 13:
                            return SimpleVideoResolver.resolve(url, cookie);
                        case 14: {
                            // The page is fetched with the URL as both the target and the second
                            // argument, and with the caller's cookie. Group 1 of `sourcePattern`
                            // must yield the playlist URL, otherwise the generic error is thrown.
                            String fetchText = HttpUtils.fetchText(url, url, cookie, 4194304, null, 112);
                            RegexMatch sourceMatch = HtmlPatterns.sourcePattern.find(fetchText);
                            String playlistUrl = sourceMatch != null ? (String) ((MatchGroupList) sourceMatch.getGroupValues()).get(1) : null;
                            if (playlistUrl == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            // The playlist is fetched with the page URL as the second argument and
                            // an empty cookie, so the caller's cookie is not sent here.
                            String playlistText = HttpUtils.fetchText(playlistUrl, url, "", 524288, null, 112);
                            Object variantResult;
                            try {
                                // Only the first variant is followed, and only to learn the
                                // duration. A bad URI, a failed fetch or a parse error each leave
                                // `variant` or `playlist` null, so the duration becomes unknown
                                // while the resolve carries on.
                                variantResult = (HlsVariant) CollectionUtils.firstOrNull(MediaParsingUtils.parseHlsPlaylist(new URI(playlistUrl), playlistText).variants);
                            } catch (Throwable e) {
                                variantResult = ResultUtils.createFailure(e);
                            }
                            HlsVariant variant = (HlsVariant) (variantResult instanceof Failure2 ? null : variantResult);
                            Long duration;
                            if (variant != null) {
                                Object playlistResult;
                                try {
                                    URI variantUri = variant.uri;
                                    String variantUrl = variantUri.toString();
                                    playlistResult = MediaParsingUtils.parseHlsPlaylist(variantUri, HttpUtils.fetchText(variantUrl, url, "", 2097152, null, 112));
                                } catch (Throwable e) {
                                    playlistResult = ResultUtils.createFailure(e);
                                }
                                HlsPlaylist playlist = (HlsPlaylist) (playlistResult instanceof Failure2 ? null : playlistResult);
                                // The duration is rounded to whole seconds, so 95.6 becomes 96. A
                                // playlist that cannot be parsed, or that reports a duration of
                                // zero or less, yields a null duration.
                                if (playlist != null && playlist.duration > 0.0) {
                                    duration = Math.round(playlist.duration);
                                } else {
                                    duration = null;
                                }
                            } else {
                                duration = null;
                            }
                            // Options are built from the master playlist text fetched earlier, not
                            // from the variant playlist, with the same duration for every option.
                            // An empty list ends in the generic error.
                            List parseVariants = HlsPlaylistParser.parseVariants(playlistUrl, playlistText, duration);
                            List emptyToNull = parseVariants.isEmpty() ? null : parseVariants;
                            if (emptyToNull == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            // The title comes from the page HTML, not the playlist. A missing
                            // match or a missing group leaves the title null rather than failing.
                            RegexMatch titleMatch = VideoPageParser2.TITLE_PATTERN.find(fetchText);
                            String rawTitle;
                            String title;
                            if (titleMatch != null && (rawTitle = (String) ((MatchGroupList) titleMatch.getGroupValues()).get(1)) != null) {
                                // Entities are decoded in this order, so "&amp;" is replaced last:
                                // "&amp;quot;" becomes the text "&quot;", not a double quote.
                                title = HttpUtils.cleanText(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(rawTitle, "&quot;", "\""), "&#x27;", "'"), "&amp;", "&"));
                            } else {
                                title = null;
                            }
                            // No preview is set here. The third argument is always the empty
                            // string in every `VideoInfo` this method builds.
                            info = new VideoInfo(title, emptyToNull, "", null, null, null, null, null, 248);
                            break;
                        }
                        case 15: {
                            // A key is mandatory. `extractVideoKey` runs twice, the second time
                            // only to decide the page URL, and the first result is what later
                            // lookups compare against.
                            String extractVideoKey = VideoUrlParser.extractVideoKey(url);
                            if (extractVideoKey == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            String viewKey = VideoUrlParser.extractVideoKey(url);
                            String pageUrl;
                            if (viewKey == null) {
                                pageUrl = null;
                            } else {
                                // This `new URI` sits outside any try. A malformed URL therefore
                                // throws `URISyntaxException`, which leaves the method unchanged
                                // through `sneakyThrow`. A path starting with the embed prefix is
                                // replaced by the view page on the same host, with the key as its
                                // `viewkey` parameter.
                                URI uri = new URI(StringUtils.trim(url).toString());
                                String path = uri.getPath();
                                if (path == null) {
                                    path = "";
                                }
                                // Embed links are turned into the regular watch page
                                pageUrl = StringUtils.startsWith(path, "/embed/", false)
                                        ? "https://" + uri.getHost() + "/view_video.php?viewkey=" + viewKey
                                        : StringUtils.trim(url).toString();
                            }
                            if (pageUrl == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            // The page URL serves as both the target and the second argument, and
                            // the caller's cookie is sent.
                            String fetchText = HttpUtils.fetchText(pageUrl, pageUrl, cookie, 4194304, null, 112);
                            RegexMatch playerMatch = HtmlPatterns.playerPattern.find(fetchText);
                            JSONObject jSONObject;
                            // Two strategies share this labeled block. The player object is used
                            // only when it parses and has a `mediaDefinitions` array; breaking out
                            // of the block skips the fallback. Otherwise the embedded list is
                            // searched by key.
                            findVideo: {
                                if (playerMatch != null) {
                                    Object parsed;
                                    try {
                                        String substring = fetchText.substring(playerMatch.getRange().i + 1);
                                        // `JSONTokener.nextValue` reads a single JSON value from
                                        // the start of the substring and ignores the rest of the
                                        // page. A value that is not an object, or a parse error,
                                        // leaves `jSONObject` null.
                                        Object nextValue = new JSONTokener(substring).nextValue();
                                        parsed = nextValue instanceof JSONObject ? (JSONObject) nextValue : null;
                                    } catch (Throwable e) {
                                        parsed = ResultUtils.createFailure(e);
                                    }
                                    jSONObject = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                                    if ((jSONObject != null ? jSONObject.optJSONArray("mediaDefinitions") : null) != null) {
                                        break findVideo;
                                    }
                                }
                                // Otherwise look the video up by its key in the embedded list
                                RegexMatch arrayMatch = HtmlPatterns.arrayPattern.find(fetchText);
                                if (arrayMatch != null) {
                                    Object parsed;
                                    try {
                                        String substring = fetchText.substring(arrayMatch.getRange().i + 1);
                                        Object nextValue = new JSONTokener(substring).nextValue();
                                        parsed = nextValue instanceof JSONArray ? (JSONArray) nextValue : null;
                                    } catch (Throwable e) {
                                        parsed = ResultUtils.createFailure(e);
                                    }
                                    JSONArray jSONArray = (JSONArray) (parsed instanceof Failure2 ? null : parsed);
                                    if (jSONArray != null) {
                                        // Only elements that are JSON objects are collected; other
                                        // element types are skipped, so a list of strings yields
                                        // no entries.
                                        ClosedIntRange indexRange = MathUtils.until(0, jSONArray.length());
                                        ArrayList<JSONObject> entries = new ArrayList<>();
                                        Iterator rangeIterator = indexRange.iterator();
                                        while (true) {
                                            IntRangeIterator indexIterator = (IntRangeIterator) rangeIterator;
                                            if (!indexIterator.hasMore) {
                                                break;
                                            }
                                            JSONObject optJSONObject = jSONArray.optJSONObject(indexIterator.nextInt());
                                            if (optJSONObject != null) {
                                                entries.add(optJSONObject);
                                            }
                                        }
                                        Iterator it2 = entries.iterator();
                                        Object found;
                                        // A linear search returns the first entry whose `vkey`
                                        // equals the key, or null. An entry found this way is used
                                        // even without `mediaDefinitions`, and in that case the
                                        // later steps produce no `info` and the generic error.
                                        do {
                                            if (!it2.hasNext()) {
                                                found = null;
                                                break;
                                            }
                                            found = it2.next();
                                        } while (!PlayerUtils.equalsNullable(((JSONObject) found).optString("vkey"), extractVideoKey));
                                        jSONObject = (JSONObject) found;
                                    } else {
                                        jSONObject = null;
                                    }
                                } else {
                                    jSONObject = null;
                                }
                            }
                            if (jSONObject != null) {
                                // `optLong` returns 0 when the key is missing, so 0 means absent.
                                // For example, if `video_duration` is missing and
                                // `trackingTimeWatched.video_duration` is 300, the duration is
                                // 300. If both are 0, the duration stays null.
                                long optLong = jSONObject.optLong("video_duration");
                                Long seconds = optLong > 0L ? Long.valueOf(optLong) : null;
                                if (seconds == null) {
                                    JSONObject tracking = jSONObject.optJSONObject("trackingTimeWatched");
                                    seconds = tracking != null ? Long.valueOf(tracking.optLong("video_duration")) : null;
                                }
                                Long duration = seconds != null && seconds.longValue() > 0L ? seconds : null;
                                JSONArray optJSONArray = jSONObject.optJSONArray("mediaDefinitions");
                                if (optJSONArray != null) {
                                    ClosedIntRange indexRange = MathUtils.until(0, optJSONArray.length());
                                    ArrayList<JSONObject> definitions = new ArrayList<>();
                                    Iterator rangeIterator = indexRange.iterator();
                                    while (true) {
                                        IntRangeIterator indexIterator = (IntRangeIterator) rangeIterator;
                                        if (!indexIterator.hasMore) {
                                            break;
                                        }
                                        JSONObject optJSONObject = optJSONArray.optJSONObject(indexIterator.nextInt());
                                        if (optJSONObject != null) {
                                            definitions.add(optJSONObject);
                                        }
                                    }
                                    // Only `hls` definitions are kept. `optString` returns an
                                    // empty string for a missing `format`, so definitions without
                                    // a format drop out.
                                    ArrayList<JSONObject> arrayList = new ArrayList<>();
                                    for (JSONObject definition : definitions) {
                                        if (PlayerUtils.equalsNullable(definition.optString("format"), "hls")) {
                                            arrayList.add(definition);
                                        }
                                    }
                                    ArrayList<PageVideoOption> arrayList2 = new ArrayList<>();
                                    for (JSONObject jSONObject3 : arrayList) {
                                        // An option needs a URL accepted by `isSecureUrl` and a
                                        // positive height; the width is optional. The height
                                        // becomes the label text, so 720 becomes "720", and the
                                        // same duration is attached to every option.
                                        String optString = jSONObject3.optString("videoUrl");
                                        if (!HttpUtils.isSecureUrl(optString)) {
                                            optString = null;
                                        }
                                        PageVideoOption pageVideoOption = null;
                                        if (optString != null) {
                                            int optInt = jSONObject3.optInt("height");
                                            Integer num = optInt > 0 ? Integer.valueOf(optInt) : null;
                                            if (num != null) {
                                                int optInt2 = jSONObject3.optInt("width");
                                                Integer width = optInt2 > 0 ? Integer.valueOf(optInt2) : null;
                                                pageVideoOption = new PageVideoOption(optString, String.valueOf(num.intValue()), null, duration, Boolean.TRUE, null, null, null, null, null, width, null, null, 7136);
                                            }
                                        }
                                        if (pageVideoOption != null) {
                                            arrayList2.add(pageVideoOption);
                                        }
                                    }
                                    // Deduplication uses each option's `height` field and keeps
                                    // the first option in `mediaDefinitions` order. For example,
                                    // two 720 entries leave only the earlier one. The survivors
                                    // are ordered by `SortKeyComparator(29)`, and an empty result
                                    // falls through to the generic error.
                                    HashSet hashSet = new HashSet<>();
                                    ArrayList<PageVideoOption> arrayList3 = new ArrayList<>();
                                    for (PageVideoOption option : arrayList2) {
                                        if (hashSet.add(option.height)) {
                                            arrayList3.add(option);
                                        }
                                    }
                                    List sorted = CollectionUtils.sortedWith(arrayList3, new SortKeyComparator(29));
                                    if (sorted.isEmpty()) {
                                        sorted = null;
                                    }
                                    if (sorted != null) {
                                        // For both fields, the camelCase key is tried when the
                                        // snake_case key is blank. The thumbnail is dropped unless
                                        // it passes `isSecureUrl`, while the title is kept after
                                        // `cleanText`.
                                        String optString2 = jSONObject.optString("video_title");
                                        String cleanText = HttpUtils.cleanText(StringUtils.isBlank(optString2) ? jSONObject.optString("videoTitle") : optString2);
                                        String optString3 = jSONObject.optString("image_url");
                                        if (StringUtils.isBlank(optString3)) {
                                            optString3 = jSONObject.optString("imageUrl");
                                        }
                                        String thumbnail = HttpUtils.isSecureUrl(optString3) ? optString3 : null;
                                        info = new VideoInfo(cleanText, sorted, "", null, null, null, null, thumbnail, 120);
                                    } else {
                                        info = null;
                                    }
                                } else {
                                    info = null;
                                }
                            } else {
                                info = null;
                            }
                            // Each path that failed to build `info`, whichever lookup ran,
                            // converges on this single generic error.
                            if (info == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            break;
                        }
                        case 16: {
                            // The URL must parse before anything is fetched. The page request
                            // carries the default headers plus an `Accept` header, and a host test
                            // built from `SponsrAuth.isSponsrHost` is passed along with it.
                            if (SponsrUrlParser.parseVideoUrl(url) == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            PageResponse response = CommonUtils.fetchPage(url,
                                    new ActionDispatcher3(1, SponsrAuth.INSTANCE, SponsrAuth.class, "isSponsrHost",
                                            "isSponsrHost(Ljava/lang/String;)Z", 0, 0, 16),
                                    4194304, MapUtils.plus(SponsrAuth.defaultHeaders(), new Pair3("Accept", "text/html")));
                            String fetchPage = response.body;
                            // Group 1 of `nextDataPattern` is parsed as a JSON object, and
                            // `props.pageProps` is taken from it. A missing match, a parse error
                            // or a missing level leaves `jSONObject` null, and the flow ends at
                            // the generic error after this block.
                            RegexMatch dataMatch = HtmlPatterns.nextDataPattern.find(fetchPage);
                            JSONObject jSONObject = null;
                            if (dataMatch != null) {
                                String data = (String) ((MatchGroupList) dataMatch.getGroupValues()).get(1);
                                if (data != null) {
                                    Object parsed;
                                    try {
                                        parsed = new JSONObject(data);
                                    } catch (Throwable e) {
                                        parsed = ResultUtils.createFailure(e);
                                    }
                                    JSONObject jSONObject4 = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                                    if (jSONObject4 != null) {
                                        JSONObject props = jSONObject4.optJSONObject("props");
                                        if (props != null) {
                                            jSONObject = props.optJSONObject("pageProps");
                                        }
                                    }
                                }
                            }
                            if (jSONObject != null) {
                                // A status outside 200 to 299 discards the parsed data, so a
                                // failed response gives the generic error even when its page
                                // carried JSON.
                                int status = response.code;
                                if (200 > status || status >= 300) {
                                    jSONObject = null;
                                }
                                if (jSONObject != null) {
                                    JSONObject post = jSONObject.optJSONObject("post");
                                    // Once a usable page passes the status check, a missing `post`
                                    // object is an immediate generic error.
                                    if (post == null) {
                                        throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                                    }
                                    // The post is treated as open when either
                                    // `pageProps.available` or `post.available` is true. Otherwise
                                    // an error specific to why access failed is chosen and thrown.
                                    if (!jSONObject.optBoolean("available", false)) {
                                        JSONObject optJSONObject7 = jSONObject.optJSONObject("post");
                                        if (optJSONObject7 == null || !optJSONObject7.optBoolean("available", false)) {
                                            JSONObject optJSONObject6 = jSONObject.optJSONObject("post");
                                            if (optJSONObject6 == null) {
                                                optJSONObject6 = new JSONObject();
                                            }
                                            boolean hasVideo;
                                            // The post counts as having video when
                                            // `duration_video` is positive or `video_posters` is
                                            // non-empty. No video gives `sponsr_closed_no_video`.
                                            // Video without `isAuthorized` gives the login error
                                            // with its string code. Authorized users get a level,
                                            // price or plain no-access error.
                                            if (optJSONObject6.optLong("duration_video") <= 0L) {
                                                JSONArray optJSONArray2 = optJSONObject6.optJSONArray("video_posters");
                                                hasVideo = (optJSONArray2 != null ? optJSONArray2.length() : 0) > 0;
                                            } else {
                                                hasVideo = true;
                                            }
                                            ResolverException error;
                                            if (hasVideo) {
                                                if (jSONObject.optBoolean("isAuthorized", false)) {
                                                    JSONObject optJSONObject8 = jSONObject.optJSONObject("level");
                                                    String trim = null;
                                                    if (optJSONObject8 != null) {
                                                        // The level name is trimmed. An empty name or the
                                                        // literal text "null" counts as no level. A level
                                                        // name takes precedence over the price when both are
                                                        // present.
                                                        String levelName = optJSONObject8.optString("level_name");
                                                        if (levelName != null) {
                                                            String trimmed = StringUtils.trim(levelName).toString();
                                                            if (trimmed.length() > 0 && !trimmed.equals("null")) {
                                                                trim = trimmed;
                                                            }
                                                        }
                                                    }
                                                    double optDouble = optJSONObject6.optDouble("price");
                                                    // `optDouble` yields NaN for a missing price, and
                                                    // NaN or a non-positive price means no price. A
                                                    // whole amount prints without decimals, so 500.0
                                                    // becomes "500". Otherwise two decimals are printed
                                                    // with `Locale.ROOT`, so 499.5 becomes "499.50" with
                                                    // a period on any device locale.
                                                    Double price = (Double.isNaN(optDouble) || !(optDouble > 0.0d)) ? null : Double.valueOf(optDouble);
                                                    String priceText;
                                                    if (price != null) {
                                                        double doubleValue = price.doubleValue();
                                                        if (doubleValue % 1.0 == 0.0) {
                                                            priceText = (long) doubleValue + " \u20bd";
                                                        } else {
                                                            priceText = String.format(Locale.ROOT, "%.2f \u20bd", Arrays.copyOf(new Object[]{price}, 1));
                                                        }
                                                    } else {
                                                        priceText = null;
                                                    }
                                                    if (trim == null) {
                                                        error = priceText != null ? new ResolverException(R.string.sponsr_no_access_price, new Object[]{priceText}, (Throwable) null, (String) null, 12) : new ResolverException(R.string.sponsr_no_access, new Object[0], (Throwable) null, (String) null, 12);
                                                    } else {
                                                        error = new ResolverException(R.string.sponsr_no_access_level, new Object[]{trim}, (Throwable) null, (String) null, 12);
                                                    }
                                                } else {
                                                    error = new ResolverException(R.string.sponsr_login_required, new Object[0], (Throwable) null, "sponsr_login_required", 4);
                                                }
                                            } else {
                                                error = new ResolverException(R.string.sponsr_closed_no_video, new Object[0], (Throwable) null, (String) null, 12);
                                            }
                                            throw error;
                                        }
                                    }
                                    // Links are found in the post's `text.text` body, with a
                                    // missing body treated as empty. Each match is mapped by
                                    // `PipelineStepFunction(23)`, nulls are dropped, and
                                    // duplicates are removed keeping first-occurrence order. No
                                    // links means the generic error.
                                    String cleanText = HttpUtils.cleanText(post.optString("title"));
                                    JSONObject textObject = post.optJSONObject("text");
                                    String text = textObject != null ? textObject.optString("text") : null;
                                    if (text == null) {
                                        text = "";
                                    }
                                    Sequence links = SequenceUtils.mapNotNull(RegexPattern.findAll(HtmlPatterns.linkPattern, text), new PipelineStepFunction(23));
                                    List embedUrls = CollectionUtils.distinct(SequenceUtils.toList(links));
                                    if (embedUrls.isEmpty()) {
                                        throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                                    }
                                    ArrayList<VideoInfo> arrayList4 = new ArrayList<>();
                                    for (String str4 : (List<String>) embedUrls) {
                                        Object resolved;
                                        try {
                                            // A link goes to the first extractor when that
                                            // extractor parses an id from it, with a fixed second
                                            // argument, and to the second extractor otherwise.
                                            // Failures and results with no options are dropped
                                            // silently; only when every link drops does the
                                            // generic error follow.
                                            if (KinescopeExtractor.extractVideoId(str4) != null) {
                                                resolved = KinescopeExtractor.extractVideo(str4, "https://sponsr.ru/");
                                            } else {
                                                resolved = RutubeExtractor.parseVideo(str4);
                                            }
                                        } catch (Throwable e) {
                                            resolved = ResultUtils.createFailure(e);
                                        }
                                        if (resolved instanceof Failure2) {
                                            resolved = null;
                                        }
                                        VideoInfo videoInfo = (VideoInfo) resolved;
                                        if (videoInfo == null || videoInfo.options.isEmpty()) {
                                            videoInfo = null;
                                        }
                                        if (videoInfo != null) {
                                            arrayList4.add(videoInfo);
                                        }
                                    }
                                    if (arrayList4.isEmpty()) {
                                        throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                                    }
                                    List options;
                                    // A single part keeps its options unchanged. For example, if
                                    // links A, B and C resolve but B fails, A's options get part 1
                                    // and C's get part 2. Numbering follows the surviving parts,
                                    // and a part's title becomes its label unless that title is
                                    // null or equals the post title.
                                    if (arrayList4.size() != 1) {
                                        // Several embedded videos: number the options by part and label them with the part's title
                                        IndexedIterable indexedIterable = CollectionUtils.withIndex(arrayList4);
                                        ArrayList merged = new ArrayList<>();
                                        Iterator it5 = indexedIterable.iterator();
                                        while (true) {
                                            Iterator indexedIterator = it5;
                                            if (!indexedIterator.hasNext()) {
                                                break;
                                            }
                                            IndexedValue indexedItem = (IndexedValue) indexedIterator.next();
                                            int index = indexedItem.index;
                                            VideoInfo videoInfo2 = (VideoInfo) indexedItem.value;
                                            Iterable partOptions = videoInfo2.options;
                                            ArrayList arrayList5 = new ArrayList<>(ListUtils.size(partOptions));
                                            for (PageVideoOption pageVideoOption2 : (Iterable<PageVideoOption>) partOptions) {
                                                Integer partNumber = index + 1;
                                                String str5 = videoInfo2.title;
                                                arrayList5.add(PageVideoOption.copy(pageVideoOption2, null, null, null, null, null, null, null, partNumber, str5 != null && !str5.equals(cleanText) ? str5 : null, 2047));
                                            }
                                            IterableUtils.addAll(merged, arrayList5);
                                        }
                                        options = merged;
                                    } else {
                                        options = ((VideoInfo) CollectionUtils.single(arrayList4)).options;
                                    }
                                    String optString5 = post.optString("image");
                                    // The post image is used only when it starts with "/", in
                                    // which case it is prefixed with the site origin. Otherwise
                                    // the first part's preview is used. The title likewise falls
                                    // back to the first part's title when the cleaned post title
                                    // is null.
                                    if (!StringUtils.startsWith(optString5, "/", false)) {
                                        optString5 = null;
                                    }
                                    String str6;
                                    if (optString5 != null) {
                                        str6 = "https://sponsr.ru".concat(optString5);
                                    } else {
                                        str6 = ((VideoInfo) CollectionUtils.first(arrayList4)).previewUrl;
                                    }
                                    String title = cleanText == null ? ((VideoInfo) CollectionUtils.first(arrayList4)).title : cleanText;
                                    info = new VideoInfo(title, options, "", null, null, null, null, str6, 120);
                                    break;
                                }
                            }
                            // Reached when the page JSON lacked `pageProps` or the status was not
                            // in the 2xx range.
                            throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                        }
                        case 17: {
                            // The HTTPS origin is required; it keys the stored school state and
                            // forms the base passed to `mergeVariants`. The fetch uses a
                            // `WorkerAction` built from its host together with the store's default
                            // headers.
                            String httpsOrigin = SchoolStore.httpsOrigin(url);
                            if (httpsOrigin == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            String hostOf = SchoolStore.hostOf(httpsOrigin);
                            PageResponse response = CommonUtils.fetchPage(url, new WorkerAction(hostOf, 13), 4194304, SchoolStore.defaultHeaders());
                            String fetchPage2 = response.body;
                            String finalUrl = response.finalUrl;
                            // The path is taken from the final URL after redirects. A URI parse
                            // failure is replaced by an empty path, so the login check simply does
                            // not match.
                            Object path;
                            try {
                                path = new URI(finalUrl).getPath();
                                if (path == null) {
                                    path = "";
                                }
                            } catch (Throwable e) {
                                path = ResultUtils.createFailure(e);
                            }
                            // A redirect to the login page means the session is gone
                            if (StringUtils.startsWith((String) (!(path instanceof Failure2) ? path : ""), "/cms/system/login", false)) {
                                // The stored state for this origin is overwritten with a disabled
                                // `NamedFlag` before the throw. This check precedes the status
                                // check, so landing on the login page gives the login error
                                // whatever the response code.
                                SchoolStore.updateSchool(httpsOrigin, new NamedFlag(null, false));
                                throw new ResolverException(R.string.getcourse_login_required, new Object[0], (Throwable) null, "getcourse_login_required", 4);
                            }
                            int status = response.code;
                            if (200 > status || status >= 300) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            // Account info parsed from the page is stored before the player-link
                            // search. The store is therefore updated even when this resolve then
                            // fails.
                            NamedFlag parseAccountInfo = SchoolStore.parseAccountInfo(fetchPage2);
                            if (parseAccountInfo != null) {
                                SchoolStore.updateSchool(httpsOrigin, parseAccountInfo);
                            }
                            List findSignPlayerLinks = VideoPageParser2.findSignPlayerLinks(fetchPage2);
                            // With no player links, the error depends on the context. A URL
                            // without a lesson id gives the generic error. No account info, or an
                            // account that is not enabled, gives the login error. An enabled
                            // account gets either the no-video or the no-access message.
                            if (findSignPlayerLinks.isEmpty()) {
                                String lessonId = LessonUrls.extractLessonId(url);
                                ResolverException error;
                                if (lessonId != null) {
                                    if (parseAccountInfo != null && parseAccountInfo.enabled) {
                                        // The page is lowercased with `Locale.ROOT` before the
                                        // locked-lesson markers are searched in it; the original
                                        // page is still used for the lesson-id match.
                                        String lowerCase = fetchPage2.toLowerCase(Locale.ROOT);
                                        RegexMatch lessonMatch = VideoPageParser2.LESSON_ID_PATTERN.find(fetchPage2);
                                        accessCheck: {
                                            // When the page's lesson id matches the URL's and no
                                            // locked marker appears, `getcourse_no_video` is
                                            // thrown. A marker hit, a different id or no id on the
                                            // page leads to `getcourse_no_access`. An empty marker
                                            // list makes a matching id go straight to no-video.
                                            if (PlayerUtils.equalsNullable(lessonMatch != null ? (String) ((MatchGroupList) lessonMatch.getGroupValues()).get(1) : null, lessonId)) {
                                                List markers = VideoPageParser2.LOCKED_LESSON_MARKERS;
                                                if (markers == null || !markers.isEmpty()) {
                                                    Iterator it6 = markers.iterator();
                                                    while (it6.hasNext()) {
                                                        if (StringUtils.contains(lowerCase, (String) it6.next(), false)) {
                                                            break accessCheck;
                                                        }
                                                    }
                                                }
                                                throw new ResolverException(R.string.getcourse_no_video, new Object[0], (Throwable) null, (String) null, 12);
                                            }
                                        }
                                        error = new ResolverException(R.string.getcourse_no_access, new Object[0], (Throwable) null, (String) null, 12);
                                    } else {
                                        error = new ResolverException(R.string.getcourse_login_required, new Object[0], (Throwable) null, "getcourse_login_required", 4);
                                    }
                                } else {
                                    error = new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                                }
                                throw error;
                            }
                            // The player links are merged with the origin plus a trailing "/" and
                            // the title extracted from the page; a null result becomes the generic
                            // error.
                            info = VideoPageParser2.mergeVariants(httpsOrigin.concat("/"), VideoPageParser2.extractTitle(fetchPage2), findSignPlayerLinks);
                            if (info == null) {
                                throw new ResolverException(R.string.external_video_unavailable, new Object[0], (Throwable) null, (String) null, 12);
                            }
                            break;
                        }
                        default:
                            throw new IllegalEnumException();
                    }
                    // Only cases that ended in `break` arrive here; each of them has already
                    // turned a null `info` into an exception.
                    return info;
                }
                default:
                    throw new IllegalEnumException();
            }
        } catch (Throwable thrown) {
            // `sneakyThrow` always throws, so the `throw` keyword here never runs its own throw.
            // It only lets this catch block end without a return value, and the caught object
            // reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as URI syntax errors) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * True for `DZEN` and `YANDEX_VIDEO`. For `EXTERNAL` it is true only when the URL is detected
     * as `REDDIT`. Every other constant returns false, and `url` is read only in the `EXTERNAL`
     * case.
     */
    public final boolean opensBrowserOnFailure(String url) {
        switch (this) {
            case YOUTUBE:
            case INSTAGRAM:
            case THREADS:
            case VK:
            case OK:
                return false;
            case DZEN:
                return true;
            case YANDEX_VIDEO:
                return true;
            case FILMIX:
                return false;
            case EXTERNAL:
                // Detection runs again on the given URL, so a URL that no longer maps to a service
                // returns false.
                return VideoLinkParser.detectVideoService(url) == VideoService.REDDIT;
            default:
                return false;
        }
    }

    /**
     * Each predicate below is true when its parser gets a non-null result from the URL. For
     * `EXTERNAL` that means any service is detected at all.
     */
    private static final boolean matchesExternalUrl$lambda$10(String url) {
        return VideoLinkParser.detectVideoService(url) != null;
    }

    /**
     * Either a video id or a playlist id is enough, so a playlist-only link matches too.
     */
    private static final boolean matchesYoutubeUrl$lambda$2(String url) {
        return YoutubeUrlParser.extractVideoId(url) != null || YoutubeUrlParser.extractPlaylistId(url) != null;
    }

    private static final boolean matchesThreadsUrl$lambda$4(String url) {
        return ThreadsUrlParser.isThreadsUrl(url);
    }

    private static final boolean matchesVkUrl$lambda$5(String url) {
        return UrlParser.parseVideoIds(url) != null;
    }

    private static final boolean matchesOkUrl$lambda$6(String url) {
        return OkRuVideoUrlParser.extractVideoId(url) != null;
    }

    private static final boolean matchesDzenUrl$lambda$7(String url) {
        return DzenUrlParser.extractVideoId(url) != null;
    }

    private static final boolean matchesYandexVideoUrl$lambda$8(String url) {
        return YandexVideoUrlParser.extractVideoId(url) != null;
    }

    private static final boolean matchesFilmixUrl$lambda$9(String url) {
        return FilmixUrlParser.extractVideoId(url) != null;
    }

    /**
     * Each public `matchesXUrl` method simply returns its private predicate's result for the same
     * URL, adding no checks of its own.
     */
    public static boolean matchesOkUrl(String url) {
        return matchesOkUrl$lambda$6(url);
    }

    public static boolean matchesVkUrl(String url) {
        return matchesVkUrl$lambda$5(url);
    }

    public static boolean matchesThreadsUrl(String url) {
        return matchesThreadsUrl$lambda$4(url);
    }

    public static boolean matchesExternalUrl(String url) {
        return matchesExternalUrl$lambda$10(url);
    }

    public static boolean matchesYandexVideoUrl(String url) {
        return matchesYandexVideoUrl$lambda$8(url);
    }

    public static boolean matchesYoutubeUrl(String url) {
        return matchesYoutubeUrl$lambda$2(url);
    }

    public static boolean matchesDzenUrl(String url) {
        return matchesDzenUrl$lambda$7(url);
    }

    public static boolean matchesFilmixUrl(String url) {
        return matchesFilmixUrl$lambda$9(url);
    }
}
