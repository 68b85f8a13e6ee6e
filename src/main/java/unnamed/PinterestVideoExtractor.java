/*
 * Resolves a Pinterest page into a VideoInfo of downloadable video options. extractVideo fetches
 * the page and checks that the final URL still points at a Pinterest video. It first looks for a
 * JSON-LD VideoObject with a secure contentUrl; failing that, it scrapes direct pinimg URLs from
 * the raw HTML. Whichever path wins, MP4 options without a known size get a size lookup before the
 * result is returned, and an empty result throws ResolverException.
 */
package unnamed;

import kotlin.text.RegexOption;
import app.hedgehog.grabber.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PinterestVideoExtractor {
    /**
     * Captures the quoted value of a "url" key only when it is a literal https URL on a v or
     * v-plus-digits pinimg host under /videos/, ending in .mp4 or .m3u8; JSON-escaped slashes do
     * not match.
     */
    public static final RegexPattern videoUrlPattern = new RegexPattern("\"url\":\"(https://v\\d*\\.pinimg\\.com/videos/[^\"]+?\\.(?:mp4|m3u8))\"");

    /**
     * Returns only a positive integer: "0" or a string without digits gives null, so zero
     * dimensions are dropped.
     */
    public static Integer parseLeadingInteger(String str) {
        MatchResult result = Mp4Utils.matchAt(Strings.compileAndMatch("\\d+", "compile(...)", str, "matcher(...)"), 0, str);
        if (result != null) {
            Integer value = NumberParser2.parseIntOrNull(result.value());
            if (value != null && value.intValue() > 0) {
                return value;
            }
        }
        return null;
    }

    public static VideoInfo extractVideo(String url, String fallbackUrl) throws URISyntaxException {
        // Returns the page body and the URL the fetch ended at; the later checks and size lookups
        // use that final URL, not the input.
        Pair3 pair = HttpUtils.fetchResponse(url, url, fallbackUrl, 4194304, 12000, 18000, null);
        String html = (String) pair.first;
        String finalUrl = (String) pair.second;
        PlayerUtils.requireNotNullParameter(finalUrl, "url");
        // A redirect to a non-Pinterest address, or a Pinterest URL with no video id, fails before
        // any parsing.
        if (VideoLinkParser.detectVideoService(finalUrl) != VideoService.PINTEREST || VideoLinkParser.extractVideoId(finalUrl) == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        PlayerUtils.requireNotNullParameter(html, "html");
        // Look for a VideoObject in the page's JSON-LD blocks
        RegexPattern ldJsonPattern = new RegexPattern("<script[^>]*type=\"application/ld\\+json\"[^>]*>(.*?)</script>", RegexOption.DOT_MATCHES_ALL);
        // Group 1 of each match is the script body; DOT_MATCHES_ALL lets it span lines, and the
        // lazy .*? stops at the first closing tag.
        MatchSequence matches = RegexPattern.findAll(ldJsonPattern, html);
        MatchIterator iterator = new MatchIterator(matches);
        VideoInfo videoInfo = null;
        while (true) {
            if (iterator.hasNext()) {
                String jsonText = StringUtils.trim((String) ((MatchGroupList) ((MatchResult) iterator.next()).groups()).get(1)).toString();
                List<JSONObject> videoObjects = null;
                // A body starting with "[" is parsed as an array whose object entries are
                // collected, skipping other entry types; anything else is parsed as a single
                // object.
                if (StringUtils2.startsWith(jsonText, "[", false)) {
                    Object obj;
                    try {
                        obj = new JSONArray(jsonText);
                    } catch (Throwable e) {
                        obj = ResultUtils.createFailure(e);
                    }
                    // Malformed JSON becomes null here, so a broken block is skipped rather than
                    // ending the search.
                    if (obj instanceof Failure2) {
                        obj = null;
                    }
                    JSONArray jsonArray = (JSONArray) obj;
                    if (jsonArray != null) {
                        ClosedIntRange intRange = MathUtils.until(0, jsonArray.length());
                        videoObjects = new ArrayList();
                        Iterator it = intRange.iterator();
                        while (((IntRangeIterator) it).hasMore) {
                            JSONObject optJSONObject = jsonArray.optJSONObject(((IntRangeIterator) it).nextInt());
                            if (optJSONObject != null) {
                                videoObjects.add(optJSONObject);
                            }
                        }
                    }
                } else {
                    Object obj;
                    try {
                        obj = new JSONObject(jsonText);
                    } catch (Throwable e) {
                        obj = ResultUtils.createFailure(e);
                    }
                    if (obj instanceof Failure2) {
                        obj = null;
                    }
                    JSONObject jsonObj = (JSONObject) obj;
                    if (jsonObj != null) {
                        videoObjects = MediaUtils.singletonListOf(jsonObj);
                    }
                }
                if (videoObjects == null) {
                    continue;
                } else {
                    JSONObject videoObject = null;
                    for (JSONObject curObj : videoObjects) {
                        // optString gives "" for a missing @type, so only objects whose type is
                        // exactly VideoObject match; the first match in the block is used.
                        if (PlayerUtils.equalsNullable(curObj.optString("@type"), "VideoObject")) {
                            videoObject = curObj;
                            break;
                        }
                    }

                    if (videoObject == null) {
                        continue;
                    } else {
                        String contentUrl = videoObject.optString("contentUrl");
                        HttpUtils httpUtils = HttpUtils.INSTANCE;
                        // A contentUrl that fails isSecureUrl drops this block, and the loop moves
                        // on to the next one.
                        if (!HttpUtils.isSecureUrl(contentUrl)) {
                            contentUrl = null;
                        }
                        if (contentUrl == null) {
                            continue;
                        } else {
                            Integer width = parseLeadingInteger(videoObject.optString("width"));
                            Integer height = parseLeadingInteger(videoObject.optString("height"));
                            // Height is passed on as its decimal text, so 720 becomes "720", while
                            // width is passed as a number; a missing or zero height leaves the
                            // label null.
                            String heightLabel = height != null ? height.toString() : null;
                            Long duration = HttpUtils.parseIsoDuration(videoObject.optString("duration"));
                            PageVideoOption option = new PageVideoOption(
                                contentUrl,
                                heightLabel, null,
                                duration,
                                null, null, null, null, null, null,
                                width,
                                null, null,
                                7152
                            );
                            String cleanedName = HttpUtils.cleanText(videoObject.optString("name"));
                            List optionsList = MediaUtils.singletonListOf(option);
                            videoInfo = new VideoInfo(cleanedName, optionsList, "", null, null, null, null, null, 248);
                            // The first block that yields a secure VideoObject URL ends the scan;
                            // later blocks are not read.
                            break;
                        }
                    }
                }
            } else {
                break;
            }
        }
        // Reached when no JSON-LD block produced an option; the raw HTML is then scanned with
        // videoUrlPattern.
        if (videoInfo == null) {
            // Fall back to scanning the page for direct video URLs, HLS first
            MatchSequence urlMatches = RegexPattern.findAll(videoUrlPattern, html);
            MatchSequence groupSequence = new MatchSequence(urlMatches, new PipelineStepFunction(13), 6);
            HttpUtils httpUtils = HttpUtils.INSTANCE;
            ActionDispatcher3 secureCheck = new ActionDispatcher3(1, httpUtils, HttpUtils.class, "isSecureUrl", "isSecureUrl(Ljava/lang/String;)Z", 0, 0, 5);
            FilteredSequence secureUrls = new FilteredSequence(groupSequence, true, secureCheck);
            // The secure URLs are collected into a list because it is walked twice, once per file
            // extension.
            Iterable<String> unescapedUrls = SequenceUtils.toList(new MatchSequence(secureUrls, new PipelineStepFunction(21), 0));

            List<String> mp4 = new ArrayList<>();
            for (String s : unescapedUrls) {
                if (StringUtils2.endsWith(s, ".mp4", false)) mp4.add(s);
            }
            List<String> m3u8 = new ArrayList<>();
            for (String s : unescapedUrls) {
                if (StringUtils2.endsWith(s, ".m3u8", false)) m3u8.add(s);
            }

            // HLS URLs go first and at most four are kept: with two .m3u8 and three .mp4 matches,
            // the result is both .m3u8 URLs, then the first two .mp4 ones. The lists are not
            // deduplicated here.
            Iterable<String> candidates = CollectionUtils.take(CollectionUtils.plus(m3u8, mp4), 4);
            ArrayList<PageVideoOption> pageVideoOptions = new ArrayList<>(ListUtils.sizeOf(candidates));
            for (String reference : candidates) {
                pageVideoOptions.add(new PageVideoOption(reference, null, null, null, null, null, null, null, null, null, null, null, null, 8184));
            }
            videoInfo = new VideoInfo(null, pageVideoOptions, "", null, null, null, null, null, 248);
        }
        // Both paths meet here; a VideoInfo with no options is treated the same as none and
        // throws.
        if (videoInfo.options.isEmpty()) {
            videoInfo = null;
        }
        if (videoInfo == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        ArrayList<PageVideoOption> finalOptions = new ArrayList<>(ListUtils.sizeOf(videoInfo.options));
        for (PageVideoOption pageVideoOption : (Iterable<PageVideoOption>) videoInfo.options) {
            Long sizeBytes = pageVideoOption.sizeBytes;
            String optionUrl = pageVideoOption.url;
            // Only .mp4 options with no size get a length request, made with the final page URL as
            // its second argument; .m3u8 options pass through unchanged.
            if (sizeBytes == null && StringUtils2.endsWith(optionUrl, ".mp4", false)) {
                Object obj;
                try {
                    HttpUtils httpUtils = HttpUtils.INSTANCE;
                    obj = HttpUtils.fetchContentLength(optionUrl, finalUrl);
                } catch (Throwable e) {
                    obj = ResultUtils.createFailure(e);
                }
                // A failed request leaves the size null instead of failing the whole extraction.
                Object result = obj instanceof Failure2 ? null : obj;
                pageVideoOption = PageVideoOption.copy(pageVideoOption, null, (Long) result, null, null, null, null, null, null, null, 8187);
            }
            finalOptions.add(pageVideoOption);
        }
        // The returned copy carries the size-checked option list.
        return VideoInfo.copy(videoInfo, null, finalOptions, null, null, null, 253);
    }
}
