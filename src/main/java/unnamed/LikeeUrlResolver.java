/*
 * Turns a Likee video link into a VideoInfo holding one downloadable option, by one of two routes.
 * resolveUrl takes a short-link id or a numeric post id from the URL path and reads every
 * connection and protocol value from the "likee" config section. It then opens a socket to the LBS
 * host to get a guest session and a list of servers, and logs in on the first listed Linkd server
 * to look up the post and its media URL. That URL must belong to a configured CDN host. It is
 * expanded with per-level MP4 variants, and the candidates are probed in order until one reports a
 * content length. parsePage instead scrapes the page's window.data JSON and falls back to og:video
 * meta tags, which extractMetaContent reads.
 */
package unnamed;

import kotlin.text.RegexOption;
import app.hedgehog.grabber.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class LikeeUrlResolver {
	/**
	 * Matches short-link paths such as /v/abc123 and captures 4 to 20 letters or digits as the
	 * video id; a trailing slash is allowed.
	 */
	public static final RegexPattern VIDEO_PATH_PATTERN = new RegexPattern("^/v/([A-Za-z0-9]{4,20})/?$");
	public static final RegexPattern USER_VIDEO_PATH_PATTERN = new RegexPattern("^/@[^/]+/video/(\\d{5,25})/?$");

    /**
     * Throws ResolverException when the path matches neither pattern, when the login value is not
     * hex, or when no candidate media URL returns a content length; throws LinkdException when the
     * LBS answer lists no server.
     */
    public static VideoInfo resolveUrl(String url) throws IOException, URISyntaxException, NoSuchAlgorithmException {
        // The URL is normalized and then reparsed, and only its path is matched against the two
        // patterns.
        String path = new URI(StringUtils.normalizeUrl(url).toString()).getPath();
        // A null path becomes empty, so both pattern checks fail and the unavailable error
        // follows.
        if (path == null) {
            path = "";
        }
        MatchResult directMatch = VIDEO_PATH_PATTERN.find(path);
        String requestedVideoId = directMatch != null ? (String) ((MatchGroupList) directMatch.groups()).get(1) : null;
        MatchResult userMatch = USER_VIDEO_PATH_PATTERN.find(path);
        Long requestedPostId = null;
        if (userMatch != null) {
            String userMatchGroup = (String) ((MatchGroupList) userMatch.groups()).get(1);
            if (userMatchGroup != null) {
                // A null result here leaves requestedPostId null, so resolution then relies on the
                // short-link id alone.
                requestedPostId = NumberParser2.parseLongOrNull(userMatchGroup);
            }
        }
        // A path can match at most one pattern, since one starts with /v/ and the other with /@.
        if (requestedVideoId == null && requestedPostId == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        JSONObject config = ResolverHelpers.getTwitchConfigSection("likee");
        String lbsHost = ResolverHelpers.requireString("lbs_host", config);
        int lbsPort = (int) IntentFactory.getLongField("lbs_port", config);
        long appId = IntentFactory.getLongField("app_id", config);
        String appSecret = ResolverHelpers.requireString("app_secret", config);
        String visitorNamespace = ResolverHelpers.requireString("visitor_namespace", config);
        String deviceSalt = ResolverHelpers.requireString("device_salt", config);
        long sdkVersion = IntentFactory.getLongField("sdk_version", config);
        int clientVersion = (int) IntentFactory.getLongField("client_version", config);
        int osVersion = (int) IntentFactory.getLongField("os_version", config);
        int language = (int) IntentFactory.getLongField("language", config);
        long userFlag = IntentFactory.getLongField("user_flag", config);
        Pair3 exchange = IntentFactory.getPair("exchange", config);
        Pair3 activateVisitor = IntentFactory.getPair("activate_visitor", config);
        Pair3 prepareLogin = IntentFactory.getPair("prepare_login", config);
        // login is stored as a hex string, and a value that fails to parse counts as unusable
        // config. The long is then narrowed to int, which keeps its low 32 bits, so "1f" becomes
        // 31.
        Long login = NumberParser2.parseLongRadix(16, ResolverHelpers.requireString("login", config));
        if (login == null) {
            throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
        }
        int loginCommand = (int) login.longValue();
        Pair3 longUrl = IntentFactory.getPair("long_url", config);
        Pair3 videoPost = IntentFactory.getPair("video_post", config);
        List postAttributes = ResolverHelpers.optStringList("post_attributes", config);
        List cdnHosts = ResolverHelpers.optStringList("cdn_hosts", config);
        // Entries for which parseIntOrNull returns null are skipped, so the kept levels follow the
        // config order.
        Iterable levelNames = ResolverHelpers.optStringList("levels", config);
        ArrayList levels = new ArrayList<>();
        for (String levelName : (Iterable<String>) levelNames) {
            Integer level = NumberParser2.parseIntOrNull(levelName);
            if (level != null) {
                levels.add(level);
            }
        }
        ResolverConfig resolverConfig = new ResolverConfig(lbsHost, lbsPort, appId, appSecret, visitorNamespace, deviceSalt,
                sdkVersion, clientVersion, osVersion, language, userFlag, exchange, activateVisitor, prepareLogin,
                loginCommand, longUrl, videoPost, postAttributes, cdnHosts, levels);

        // The LBS server hands out a guest session and the Linkd servers to use.
        LikeeSocket socket = LikeeProtocol.openSocket(resolverConfig, lbsHost, lbsPort);
        GuestAnswer guestAnswer;
        try {
            // The first number of activate_visitor is the command that is sent, and the second is
            // the response command that is awaited.
            int activateCommand = ((Number) activateVisitor.first).intValue();
            // The device hello carries a freshly created session id. Its reply is parsed into the
            // guest id and the Linkd server list.
            socket.sendMessage(LikeeProtocol.buildDeviceHello(resolverConfig, LikeeProtocol.createSessionId(resolverConfig)), activateCommand);
            guestAnswer = LikeeProtocol.parseGuestAnswer(resolverConfig, LikeeSocket.readResponse(socket, ((Number) activateVisitor.second).intValue()).payload);
        } catch (Throwable e) {
            // On failure the socket is closed with the error attached and the original throwable
            // is rethrown. After success it is closed with null instead.
            Closeables.closeFinally(socket, e);
            throw e;
        }
        Closeables.closeFinally(socket, null);

        // Only the first Linkd server is tried; there is no fallback to later entries.
        Pair3 selectedLinkd = (Pair3) CollectionUtils.firstOrNull(guestAnswer.servers);
        if (selectedLinkd == null) {
            throw new LinkdException("Likee gave no Linkd server", 0);
        }
        // The LBS socket is already closed at this point, so login and lookups all run over this
        // new Linkd connection.
        LikeeSocket linkdSocket = LikeeProtocol.openSocket(resolverConfig, (String) selectedLinkd.first, ((Number) selectedLinkd.second).intValue());
        LikeeVideoInfo info;
        try {
            // The guest login runs first on this connection, before any lookup.
            LikeeProtocol.sendGuestLogin(resolverConfig, linkdSocket, guestAnswer);
            long postId;
            // A numeric post id from the URL is used as it is. Only short links need the extra
            // resolvePostId round trip.
            if (requestedPostId != null) {
                postId = requestedPostId;
            } else {
                if (requestedVideoId == null) {
                    throw new IllegalArgumentException("No Likee video");
                }
                postId = LikeeProtocol.resolvePostId(resolverConfig, linkdSocket, requestedVideoId);
            }
            info = LikeeProtocol.fetchLikeeVideo(resolverConfig, linkdSocket, guestAnswer.guestId, postId);
        } catch (Throwable e) {
            Closeables.closeFinally(linkdSocket, e);
            throw e;
        }
        Closeables.closeFinally(linkdSocket, null);

        Object parsedUrl;
        try {
            // A malformed media URL is turned into a failure result and then null. That leaves
            // mediaUrls empty, which ends in the unavailable error.
            parsedUrl = new URI(info.url);
        } catch (Throwable e) {
            parsedUrl = ResultUtils.createFailure(e);
        }
        URI videoUrl = (URI) (parsedUrl instanceof Failure2 ? null : parsedUrl);
        List mediaUrls = EmptyList.INSTANCE;
        if (videoUrl != null) {
            String rawHost = videoUrl.getHost();
            if (rawHost != null) {
                String host = rawHost.toLowerCase(Locale.ROOT);
                // Only http and https URLs qualify. The rebuilt URL below always uses https.
                if (ArrayUtils.toSet(new String[]{"http", "https"}).contains(videoUrl.getScheme())) {
                    // Only hosts from the configured CDN list are used.
                    Collection allowedHosts = (Collection) resolverConfig.allowedHosts;
                    // With an empty CDN list no host can match, so mediaUrls stays empty.
                    if (!allowedHosts.isEmpty()) {
                        for (Object allowedHost : allowedHosts) {
                            String allowed = (String) allowedHost;
                            // A host passes if it equals an entry or is a subdomain of it. For the
                            // entry cdn.example, both cdn.example and v1.cdn.example pass, but
                            // xcdn.example fails because the dot is required.
                            if (!host.equals(allowed) && !StringUtils2.endsWith(host, "." + allowed, false)) {
                                continue;
                            }
                            String rawQuery = videoUrl.getRawQuery();
                            // The raw query keeps its percent-encoding. Each part splits at its
                            // first '=', so "a" gives key "a" with an empty value, and "a=b=c"
                            // gives key "a" with value "b=c".
                            Iterable queryParts = StringUtils.split(rawQuery == null ? "" : rawQuery, new char[]{'&'}, 6);
                            ArrayList<Pair3> queryParams = new ArrayList<>(IterableUtils.collectionSizeOrDefault(queryParts));
                            for (String part : (Iterable<String>) queryParts) {
                                String key = StringUtils.substringBefore(part, '=', part);
                                String value = StringUtils.substringAfter(part, '=', "");
                                queryParams.add(new Pair3(key, value));
                            }
                            // The raw path keeps its encoding, so the rebuilt URL reproduces it
                            // exactly.
                            String path2 = videoUrl.getRawPath();
                            if (path2 == null) {
                                path2 = "";
                            }
                            // Keeps the configured levels whose "crc<level>" query parameter is set.
                            ArrayList<Object> crcNumbers = new ArrayList<>();
                            // Levels [480, 720] with the query crc720=ab keep only [720]. A crc
                            // parameter with an empty value does not count.
                            for (Object level : resolverConfig.crcVersions) {
                                int crcVersion = ((Number) level).intValue();
                                if (queryParams.isEmpty()) {
                                    continue;
                                }
                                for (Pair3 param : queryParams) {
                                    if (Objects.equals(param.first, "crc" + crcVersion)
                                            && ((CharSequence) param.second).length() > 0) {
                                        crcNumbers.add(level);
                                        break;
                                    }
                                }
                            }
                            // The scheme is forced to https, and any port or fragment is dropped.
                            // The raw query is appended unchanged.
                            String base = "https://".concat(host);
                            String queryString = videoUrl.getRawQuery();
                            String query = "";
                            if (queryString != null) {
                                query = "?".concat(queryString);
                            }
                            List cdnMp4Urls = EmptyList.INSTANCE;
                            // Level variants are built only for paths ending in .mp4 whose query
                            // has the parameter type=5.
                            if (StringUtils2.endsWith(path2, ".mp4", false) && !queryParams.isEmpty()) {
                                boolean hasType5 = false;
                                for (Pair3 param : queryParams) {
                                    if (Objects.equals(param, new Pair3("type", "5"))) {
                                        hasType5 = true;
                                        break;
                                    }
                                }
                                if (hasType5) {
                                    ArrayList<String> levelUrls = new ArrayList<>(IterableUtils.collectionSizeOrDefault(crcNumbers));
                                    for (Object crcNumber : crcNumbers) {
                                        int crcVersion = ((Number) crcNumber).intValue();
                                        levelUrls.add(base + StringUtils.removeSuffix(path2, ".mp4") + "_" + crcVersion
                                                + ".mp4" + query);
                                    }
                                    cdnMp4Urls = levelUrls;
                                }
                            }
                            boolean skipOriginal = false;
                            if (!queryParams.isEmpty()) {
                                for (Pair3 param : queryParams) {
                                    if (Objects.equals(param, new Pair3("noori", "1"))) {
                                        skipOriginal = true;
                                        break;
                                    }
                                }
                            }
                            // The original URL comes first unless noori=1 is set and level URLs exist.
                            if (!skipOriginal || cdnMp4Urls.isEmpty()) {
                                mediaUrls = ListUtils.listOf(base + path2 + query);
                            }
                            // Duplicates are removed after the lists are joined. The break means
                            // only the first matching CDN entry builds the list.
                            mediaUrls = CollectionUtils.distinct(CollectionUtils.plus(mediaUrls, cdnMp4Urls));
                            break;
                        }
                    }
                }
            }
        }

        Pair3 probe = null;
        // Candidates are probed in list order. The first one that returns a non-null content
        // length wins, and a probe that fails or returns null moves on to the next.
        for (Object candidate : mediaUrls) {
            String candidateUrl = (String) candidate;
            Object length;
            try {
                length = HttpUtils.fetchContentLength(candidateUrl, "https://likee.video/");
            } catch (Throwable e) {
                length = ResultUtils.createFailure(e);
            }
            if (length instanceof Failure2) {
                length = null;
            }
            Long contentLength = (Long) length;
            if (contentLength != null) {
                probe = new Pair3(candidateUrl, contentLength);
                break;
            }
        }
        if (probe == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        String mediaUrl = (String) probe.first;
        // The probed length becomes the option's estimated size.
        long estimatedBytes = ((Number) probe.second).longValue();
        // If cleaning yields no title, the title falls back to "@" plus the author. A blank author
        // leaves no title at all.
        String title = HttpUtils.cleanText(info.title);
        if (title == null) {
            String author = info.author;
            if (StringUtils.isBlank(author)) {
                author = null;
            }
            title = author != null ? HttpUtils.cleanText("@".concat(author)) : null;
        }
        // Non-positive dimensions are reported as absent rather than as zero.
        String height = info.height > 0 ? Integer.toString(info.height) : null;
        Object parsedDuration;
        try {
            // Malformed metadata JSON becomes null. A missing "dur" key makes optDouble return
            // NaN, which fails the range check below.
            parsedDuration = new JSONObject(info.metadataJson).optDouble("dur");
        } catch (Throwable e) {
            parsedDuration = ResultUtils.createFailure(e);
        }
        Double rawDuration = (Double) (parsedDuration instanceof Failure2 ? null : parsedDuration);
        Long durationSeconds = null;
        if (rawDuration != null) {
            double durationValue = rawDuration;
            // This rejects NaN, infinities and non-positive values. The value is divided by 1000
            // and rounded, so 15400 gives 15. Anything under 500 rounds to 0 and is dropped.
            if (Math.abs(durationValue) <= Double.MAX_VALUE && durationValue > 0.0) {
                long round = Math.round(durationValue / 1000);
                if (round > 0L) {
                    durationSeconds = round;
                }
            }
        }
        Integer width = info.width > 0 ? info.width : null;
        List items = ListUtils.listOf(new PageVideoOption(mediaUrl, height, estimatedBytes, durationSeconds, null, null,
                null, null, null, null, width, null, null, 7152));
        return new VideoInfo(title, items, "", null, null, null, null, null, 248);
    }

    /**
     * Scrapes a Likee page instead of using the socket protocol. The window.data JSON supplies the
     * title, URL, dimensions and duration, and og:video meta tags fill in a missing URL or missing
     * dimensions. Every option is then probed for its content length.
     */
    public static VideoInfo parsePage(String url, String userAgent) {
        // fetched pairs the HTML with a second URL, finalUrl, which is passed along with each size
        // probe.
        Pair3 fetched = HttpUtils.fetchResponse(url, url, userAgent, 2097152, 12000, 18000, null);
        String html = (String) fetched.first;
        String finalUrl = (String) fetched.second;
        RegexOption ignoreCase = RegexOption.IGNORE_CASE;
        // Flag 32 is Pattern.DOTALL, so the lazy {.*?} can span lines and stops at the first }
        // followed by an optional semicolon and </script>.
        Pattern pattern = Pattern.compile("window\\.data\\s*=\\s*(\\{.*?\\});?\\s*</script>", 32);
        Matcher matcher = pattern.matcher(html);
        MatchResult match = RegexPattern.find(matcher, 0, html);
        String rawJson;
        JSONObject payload;
        if (match != null && (rawJson = (String) ((MatchGroupList) match.groups()).get(1)) != null) {
            Object parsed;
            try {
                parsed = new JSONObject(rawJson);
            } catch (Throwable e) {
                parsed = ResultUtils.createFailure(e);
            }
            // Invalid JSON becomes null, which leaves meta tags as the only source and no title.
            payload = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
        } else {
            payload = null;
        }

        String pageTitle = null;
        if (payload != null) {
            // optString returns an empty string for a missing key. isBlank then turns that into
            // null, so no title is set.
            String nick = payload.optString("nick_name");
            if (nick != null) {
                if (StringUtils.isBlank(nick)) {
                    nick = null;
                }
                if (nick != null) {
                    pageTitle = HttpUtils.cleanText("@".concat(nick));
                }
            }
        }

        VideoInfo page;
        String videoUrl = null;
        if (payload != null) {
            videoUrl = payload.optString("video_url");
            // A URL that fails isSecureUrl is discarded, and the og:video meta tag is tried next.
            if (videoUrl != null && !HttpUtils.isSecureUrl(videoUrl)) {
                videoUrl = null;
            }
        }
        if (videoUrl == null) {
            videoUrl = extractMetaContent(html, "og:video");
            if (videoUrl != null && !HttpUtils.isSecureUrl(videoUrl)) {
                videoUrl = null;
            }
        }
        if (videoUrl == null) {
            // Without a URL the page has no options and is rejected below.
            page = new VideoInfo(pageTitle, EmptyList.INSTANCE, "", null, null, null, null, null, 248);
        } else {
            Integer width = null;
            if (payload != null) {
                // optInt gives 0 for a missing key, which counts as absent and triggers the
                // meta-tag fallback.
                int optWidth = payload.optInt("video_width");
                width = optWidth > 0 ? optWidth : null;
            }
            if (width == null) {
                String metaWidth = extractMetaContent(html, "og:video:width");
                width = metaWidth != null ? NumberParser2.parseIntOrNull(metaWidth) : null;
            }
            Integer height = null;
            if (payload != null) {
                int optHeight = payload.optInt("video_height");
                height = optHeight > 0 ? optHeight : null;
            }
            if (height == null) {
                String metaHeight = extractMetaContent(html, "og:video:height");
                height = metaHeight != null ? NumberParser2.parseIntOrNull(metaHeight) : null;
            }
            String isoDuration;
            Long duration;
            // optString gives an empty string for a missing key, so this branch runs whenever a
            // payload exists.
            if (payload != null && (isoDuration = payload.optString("ISO8601_duration")) != null) {
                duration = HttpUtils.parseIsoDuration(isoDuration);
            } else {
                duration = null;
            }
            page = new VideoInfo(pageTitle,
                    ListUtils.listOf(new PageVideoOption(videoUrl, height != null ? height.toString() : null, null,
                    duration, null, null, null, null, null, null, width, null, null, 7152)), "", null, null, null, null,
                    null, 248);
        }
        // Only an empty option list leads to the unavailable error here.
        if (page.options.isEmpty()) {
            page = null;
        }
        if (page == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        Iterable options = page.options;
        ArrayList sizedOptions = new ArrayList<>(IterableUtils.collectionSizeOrDefault(options));
        // A probe that throws leaves that option's size null instead of failing the whole result.
        for (PageVideoOption option : (Iterable<PageVideoOption>) options) {
            Object length;
            try {
                length = HttpUtils.fetchContentLength(option.url, finalUrl);
            } catch (Throwable e) {
                length = ResultUtils.createFailure(e);
            }
            if (length instanceof Failure2) {
                length = null;
            }
            sizedOptions.add(PageVideoOption.copy(option, null, (Long) length, null, null, null, null, null, null, null, 8187));
        }
        return VideoInfo.copy(page, null, sizedOptions, null, null, null, 253);
    }

	/**
	 * Finds the first meta tag whose property value exactly equals the given name and is followed
	 * by a content attribute. A tag that lists content before property is not matched, and
	 * og:video cannot match og:video:width because of the closing quote.
	 */
	public static String extractMetaContent(String html, String property) {
		// Quoting keeps any regex characters in the name literal.
		String quotedProperty = Pattern.quote(property);
		Pattern pattern = Pattern.compile("<meta[^>]+property=\"" + quotedProperty + "\"[^>]+content=\"([^\"]+)\"");
		Matcher matcher = pattern.matcher(html);
		MatchResult match = RegexPattern.find(matcher, 0, html);
		if (match != null) {
			String content = (String) ((MatchGroupList) match.groups()).get(1);
			if (content != null) {
				// Only "&amp;" is unescaped; other entities stay as they are.
				return StringUtils2.replace(content, "&amp;", "&");
			}
		}
		// Returns null when no tag matches. An empty content value also gives null, because [^"]+
		// needs at least one character.
		return null;
	}
}
