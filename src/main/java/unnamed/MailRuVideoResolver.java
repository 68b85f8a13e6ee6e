/*
 * Turns a video page link into a VideoInfo that lists playable MP4 options. resolve normalizes the
 * link and calls loadVideoInfo, retrying once with an empty second argument when a
 * ResolverException was thrown with a non-blank one. loadVideoInfo fetches the page and finds a
 * meta URL, either in the page-config script's JSON or through the configured meta_link pattern,
 * and accepts it only through toMailMetaUrl. It then fetches the meta JSON and parses it into
 * options keyed by height. Each option is finally given a fetched content length and a Referer
 * header that points at the page.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MailRuVideoResolver {
    /**
     * Case-insensitive and dot-matches-newline; group 1 lazily captures the body of the first
     * script tag whose class list contains sp-video__page-config, and that body is then parsed as
     * JSON.
     */
    public static final RegexPattern PAGE_CONFIG_PATTERN = new RegexPattern("(?is)<script\\b[^>]*\\sclass\\s*=\\s*[\"'][^\"']*\\bsp-video__page-config\\b[^\"']*[\"'][^>]*>(.*?)</script\\s*>");

    public static VideoInfo resolve(String str, String str2) {
        String mailUrl = VideoLinkParser.normalizeMailRuUrl(str);
        // A link that cannot be normalized fails at once with the same unavailable error that
        // loadVideoInfo uses.
        if (mailUrl == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        try {
            return loadVideoInfo(mailUrl, str2);
        } catch (ResolverException e) {
            if (!StringUtils.isBlank(str2)) {
                return loadVideoInfo(mailUrl, "");
            }
            throw e;
        }
    }

    public static VideoInfo loadVideoInfo(String str, String str2) {
        try {
            String strFetchText = HttpUtils.fetchText(str, str, str2, 2097152, null, 112);
            PlayerUtils.requireNotNullParameter(strFetchText, "html");
            VideoService videoService = VideoService.MAIL;
            String str3;
            // Only links detected as the MAIL service get a meta URL; any other service leaves it
            // null, which ends in the unavailable error below.
            if (VideoLinkParser.detectVideoService(str) == videoService) {
                RegexMatch matchResultB = PAGE_CONFIG_PATTERN.find(strFetchText);
                String strGroup;
                String configMetaUrl;
                if (matchResultB != null && (strGroup = (String) ((MatchGroupList) matchResultB.groupValues()).get(1)) != null) {
                    Object failure;
                    try {
                        // A JSON parse error becomes a Failure2 value, which the next step maps to
                        // null, so a broken config falls through to the pattern search instead of
                        // throwing.
                        failure = new JSONObject(strGroup).optString("metaUrl");
                    } catch (Throwable th) {
                        failure = ResultUtils.createFailure(th);
                    }
                    configMetaUrl = (String) (failure instanceof Failure2 ? null : failure);
                } else {
                    configMetaUrl = null;
                }
                // The fallback runs when the config gave no metaUrl or toMailMetaUrl rejected it,
                // and its result must also pass toMailMetaUrl.
                if (configMetaUrl == null || (str3 = toMailMetaUrl(configMetaUrl)) == null) {
                    // Fall back to the configured meta link pattern
                    Pattern pattern = Pattern.compile(ResolverHelpers.requireString("meta_link", ResolverHelpers.getTwitchConfigSection("mail")));
                    PlayerUtils.requireNotNullNamed(pattern, "compile(...)");
                    Matcher matcher = pattern.matcher(strFetchText);
                    PlayerUtils.requireNotNullNamed(matcher, "matcher(...)");
                    RegexMatch linkMatch = Mp4Utils.matchAt(matcher, 0, strFetchText);
                    String metaLink;
                    if (linkMatch != null && (metaLink = (String) ((MatchGroupList) linkMatch.groupValues()).get(1)) != null) {
                        str3 = toMailMetaUrl(metaLink);
                    } else {
                        str3 = null;
                    }
                }
            } else {
                str3 = null;
            }
            if (str3 == null) {
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }
            String strFetchText2 = HttpUtils.fetchText(str3, str, str2, 524288, null, 112);
            PlayerUtils.requireNotNullParameter(strFetchText2, "json");
            VideoInfo videoInfoA;
            if (VideoLinkParser.detectVideoService(str) != videoService) {
                videoInfoA = new VideoInfo(null, EmptyList.INSTANCE, "", null, null, null, null, null, 248);
            } else {
                Object parsed;
                try {
                    // An unparsable meta response, a missing meta object, or an externalId
                    // mismatch each produce an empty option list, which the isEmpty check below
                    // turns into the unavailable error.
                    parsed = new JSONObject(strFetchText2);
                } catch (Throwable th2) {
                    parsed = ResultUtils.createFailure(th2);
                }
                JSONObject jSONObject = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                if (jSONObject == null) {
                    videoInfoA = new VideoInfo(null, EmptyList.INSTANCE, "", null, null, null, null, null, 248);
                } else {
                    JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("meta");
                    if (jSONObjectOptJSONObject == null) {
                        videoInfoA = new VideoInfo(null, EmptyList.INSTANCE, "", null, null, null, null, null, 248);
                    } else {
                        String path = new URI(str).getPath();
                        if (path == null) {
                            path = "";
                        }
                        // Derives the expected externalId from the page path:
                        // /mail/user/video/_myvideo/12.html becomes mail/user/video/_myvideo/12
                        // after the leading slash and .html are stripped, then
                        // mail/user/_myvideo/12 once /video/ is replaced by /.
                        String strD0 = StringUtils2.replace(StringUtils.removeSuffix(StringUtils.removePrefix(path, "/"), ".html"), "/video/", "/");
                        if (PlayerUtils.equalsNullable(jSONObjectOptJSONObject.optString("externalId"), strD0)) {
                            Long lValueOf = Long.valueOf(jSONObjectOptJSONObject.optLong("duration"));
                            // optLong gives 0 for a missing or non-numeric duration, so only
                            // positive values are kept and anything else becomes null.
                            Long lNumberOrNull = lValueOf.longValue() > 0 ? lValueOf : null;
                            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("videos");
                            // Indices come from the array length, and an index with no JSON object
                            // adds no option, so a missing videos array leaves the list empty.
                            ClosedIntRange indexRange = MathUtils.range(0, jSONArrayOptJSONArray != null ? jSONArrayOptJSONArray.length() : 0);
                            ArrayList arrayList = new ArrayList();
                            Iterator iterator = indexRange.iterator();
                            while (true) {
                                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                                if (!rangeIterator.hasMore) {
                                    break;
                                }
                                int index = rangeIterator.nextInt();
                                PageVideoOption pageVideoOption = null;
                                JSONObject jSONObjectOptJSONObject2 = jSONArrayOptJSONArray != null ? jSONArrayOptJSONArray.optJSONObject(index) : null;
                                if (jSONObjectOptJSONObject2 != null) {
                                    // Only keys made of digits followed by p count: the key 720p
                                    // yields height 720, while hd or 720 yield no option.
                                    Pattern patternCompile = Pattern.compile("^(\\d+)p$");
                                    PlayerUtils.requireNotNullNamed(patternCompile, "compile(...)");
                                    String strOptString = jSONObjectOptJSONObject2.optString("key");
                                    PlayerUtils.requireNotNullNamed(strOptString, "optString(...)");
                                    Matcher matcher = patternCompile.matcher(strOptString);
                                    PlayerUtils.requireNotNullNamed(matcher, "matcher(...)");
                                    RegexMatch regexMatchResult = matcher.matches() ? new RegexMatch(matcher, strOptString) : null;
                                    String str5 = regexMatchResult != null ? (String) ((MatchGroupList) regexMatchResult.groupValues()).get(1) : null;
                                    if (str5 != null) {
                                        String strOptString2 = jSONObjectOptJSONObject2.optString("url");
                                        PlayerUtils.requireNotNull(strOptString2);
                                        if (StringUtils2.startsWith(strOptString2, "//", false)) {
                                            strOptString2 = "https:".concat(strOptString2);
                                        }
                                        HttpUtils httpUtils = HttpUtils.INSTANCE;
                                        PlayerUtils.requireNotNull(strOptString2);
                                        if (HttpUtils.isSecureUrl(strOptString2)) {
                                            pageVideoOption = new PageVideoOption(strOptString2, str5, null, lNumberOrNull, null, null, null, null, null, null, null, null, null, 8176);
                                        }
                                    }
                                }
                                if (pageVideoOption != null) {
                                    arrayList.add(pageVideoOption);
                                }
                            }
                            HashSet hashSet = new HashSet();
                            ArrayList arrayList2 = new ArrayList();
                            for (Object obj : arrayList) {
                                // HashSet.add returns false for a height already seen, so the
                                // first option of each height in array order wins and later
                                // duplicates are dropped.
                                if (hashSet.add(((PageVideoOption) obj).height)) {
                                    arrayList2.add(obj);
                                }
                            }
                            List listY0 = CollectionUtils.sortedWith(arrayList2, new SortKeyComparator(23));
                            HttpUtils httpUtils2 = HttpUtils.INSTANCE;
                            String strOptString3 = HttpUtils.cleanText(jSONObjectOptJSONObject.optString("title"));
                            videoInfoA = new VideoInfo(strOptString3, listY0, "", null, null, null, null, null, 248);
                        } else {
                            videoInfoA = new VideoInfo(null, EmptyList.INSTANCE, "", null, null, null, null, null, 248);
                        }
                    }
                }
            }
            List<PageVideoOption> list = videoInfoA.options;
            // An empty list here covers every path that found no usable video, whatever the cause.
            if (list.isEmpty()) {
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }
            ArrayList arrayList3 = new ArrayList(ListUtils.collectionSize(list));
            for (PageVideoOption pageVideoOption2 : list) {
                HttpUtils httpUtils3 = HttpUtils.INSTANCE;
                // Each option is rebuilt by copy with a content length fetched from its URL, using
                // the page as second argument, and a Referer header set to the page URL; this
                // makes one request per option, in list order.
                arrayList3.add(PageVideoOption.copy(pageVideoOption2, null, HttpUtils.fetchContentLength(pageVideoOption2.url, str), null, null, null, MapUtils.mapOf(new Pair3("Referer", str)), null, null, null, 7675));
            }
            // The second argument of loadVideoInfo is stored on the returned VideoInfo together
            // with the enriched options.
            return VideoInfo.copy(videoInfoA, null, arrayList3, str2, null, null, 249);
        } catch (Throwable thrown) {
            // Every throwable leaves this method unchanged, including ResolverException and
            // checked ones such as URISyntaxException from URI parsing, which is what lets resolve
            // catch ResolverException for its retry.
            throw sneakyThrow(thrown);
        }
    }

    public static final String toMailMetaUrl(String str) throws URISyntaxException {
        HttpUtils httpUtils = HttpUtils.INSTANCE;
        if (!HttpUtils.isSecureUrl(str)) {
            return null;
        }
        URI uri = new URI(str);
        if (!PlayerUtils.equalsNullable(uri.getHost(), "my.mail.ru")) {
            return null;
        }
        String path = uri.getPath();
        PlayerUtils.requireNotNullNamed(path, "getPath(...)");
        if (StringUtils2.startsWith(path, "/+/video/meta/", false)) {
            return str;
        }
        return null;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes the cast, so the original throwable is thrown as is and the method
        // never returns; its RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
