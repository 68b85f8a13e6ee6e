/*
 * Resolves a playlist link into a PlaylistResult for one of three platforms. The result holds a
 * title, up to MAX_VIDEOS videos and a flag saying that more exist. Each branch extracts an id
 * from the link and pages through the source until it is exhausted or MAX_VIDEOS usable entries
 * are gathered. It keeps only entries with a usable url and non-blank title, then drops repeated
 * urls while keeping the first occurrence. An unparseable link or an empty result raises a
 * ResolverException with playlist_unavailable, and other throwables escape unchanged through
 * sneakyThrow.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public enum VideoPlatform {

    YOUTUBE,
    RUTUBE,
    VK;

    /**
     * Shared cap for every branch. It stops paging once reached and limits the returned list.
     */
    public static final int MAX_VIDEOS = 500;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public static final VideoPlatformCompanion Companion = new VideoPlatformCompanion();

    public final PlaylistResult resolve(String str) {
        try {
            switch (this) {
                case YOUTUBE: {
                    YoutubeExtractor ye = YoutubeExtractor.INSTANCE;
                    // The whole YouTube branch runs holding the extractor's lock, so concurrent
                    // calls read and update lastRequestTime one at a time.
                    synchronized (ye) {
                        // Keeps YouTube playlist requests at least three seconds apart.
                        long waitMs = (YoutubeExtractor.lastRequestTime + 3000L) - System.currentTimeMillis();
                        // For example, if the last request was at 10,000 ms and now is 11,200 ms,
                        // waitMs is 1,800 and the thread sleeps that long.
                        if (waitMs > 0) {
                            Thread.sleep(waitMs);
                        }
                        YoutubeExtractor.lastRequestTime = System.currentTimeMillis();
                        String playlistId = YoutubeUrlParser.extractPlaylistId(str);
                        if (playlistId == null) {
                            throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
                        }
                        JSONObject yt = ResolverHelpers.getTwitchConfigSection("youtube");
                        // The configured user agent is stored in the static field before
                        // initDownloader runs.
                        YoutubeExtractor.userAgent = ResolverHelpers.requireString("user_agent", yt);
                        String templateUrl = ResolverHelpers.formatTemplate(yt, "watch_url", new Pair3("id", "x"));
                        URI videoUri = new URI(templateUrl);
                        String baseUrl = videoUri.getScheme() + "://" + videoUri.getHost() + "/playlist?list=";
                        String playlistUrl = baseUrl + playlistId;
                        ye.initDownloader();
                        PlaylistInfo info = PlaylistInfo.getInfo(playlistUrl);
                        List relatedItems = info.relatedItems;
                        ArrayList items = CollectionUtils.toArrayList(relatedItems);
                        Page nextPage = info.nextPage;
                        // Keeps fetching while a next page carries a token or type and fewer than
                        // MAX_VIDEOS items are held. A page with no items ends the loop.
                        while (nextPage != null && (!PageUtils.isEmpty(nextPage.token) || !PageUtils.isEmptyValue(nextPage.type)) && items.size() < MAX_VIDEOS) {
                            ItemFetcher itemFetcherCreateRequest = FetcherRegistry.fetcher;
                            PageResult fetchNext = itemFetcherCreateRequest.createRequest(LinkHandlers.YOUTUBE_PLAYLIST.createFromUrl(playlistUrl)).fetchNext(nextPage);
                            if (fetchNext.items.isEmpty()) break;
                            List items2 = fetchNext.items;
                            Helpers.addAll(items, items2);
                            nextPage = fetchNext.nextPage;
                        }
                        List<PlaylistVideo> mapped = new ArrayList<>();
                        Iterator it = items.iterator();
                        while (it.hasNext()) {
                            RelatedItem item = (RelatedItem) it.next();
                            String videoIdRaw = item.videoId;
                            // A null video id becomes empty before parsing. An id that does not
                            // parse gives a null url, and the item is dropped.
                            String nullToEmpty = videoIdRaw != null ? videoIdRaw : "";
                            String extracted = YoutubeUrlParser.extractVideoId(nullToEmpty);
                            String videoUrl = extracted != null ? "https://www.youtube.com/watch?v=".concat(extracted) : null;
                            PlaylistVideo playlistVideo = null;
                            if (videoUrl != null && item.title != null) {
                                // Titles are trimmed and blank ones drop the item. A duration of 0
                                // or less is stored as null.
                                String title = StringUtils.trim(item.title).toString();
                                if (StringUtils.isBlank(title)) {
                                    title = null;
                                }
                                if (title != null) {
                                    long duration = item.durationSeconds;
                                    playlistVideo = new PlaylistVideo(videoUrl, title, duration > 0 ? Long.valueOf(duration) : null);
                                }
                            }
                            if (playlistVideo != null) {
                                mapped.add(playlistVideo);
                            }
                        }
                        List<PlaylistVideo> unique = new ArrayList<>();
                        Iterator it2 = mapped.iterator();
                        HashSet<String> seenUrls = new HashSet<>();
                        while (it2.hasNext()) {
                            PlaylistVideo next = (PlaylistVideo) it2.next();
                            if (seenUrls.add(next.url)) {
                                unique.add(next);
                            }
                        }
                        if (unique.isEmpty()) {
                            throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
                        }
                        String uploaderName = info.uploaderName;
                        // A null or blank uploader name becomes a null title.
                        if (uploaderName == null || StringUtils.isBlank(uploaderName)) {
                            uploaderName = null;
                        }
                        // The flag is set when more than MAX_VIDEOS unique videos were found or a
                        // continuation page remains. For example, 520 unique videos return 500
                        // with the flag true.
                        return new PlaylistResult(uploaderName, CollectionUtils.take(unique, MAX_VIDEOS), unique.size() > MAX_VIDEOS || (nextPage != null && (!PageUtils.isEmpty(nextPage.token) || !PageUtils.isEmptyValue(nextPage.type))));
                    }
                }
                case RUTUBE: {
                    String rutubeId = RutubeUrlParser.extractId(str);
                    if (rutubeId == null) {
                        throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
                    }
                    JSONObject jSONObjectRequireSection = ResolverHelpers.getTwitchConfigSection("rutube");
                    String referer = ResolverHelpers.requireString("referer", jSONObjectRequireSection);
                    String templateUrl2 = ResolverHelpers.formatTemplate(jSONObjectRequireSection, "options_api", new Pair3("id", "0"));
                    URI videoUri2 = new URI(templateUrl2);
                    String baseUrl2 = videoUri2.getScheme() + "://" + videoUri2.getHost() + "/api/playlist/custom/" + rutubeId + '/';
                    Object resolveTitle;
                    try {
                        String titleJson = HttpUtils.fetchText(baseUrl2, referer, "", 262144, null, 112);
                        resolveTitle = HttpUtils.cleanText(new JSONObject(titleJson).optString("title"));
                    } catch (Throwable e) {
                        // A failed title fetch is captured as a Failure2 value, which the next
                        // line turns into a null title instead of failing the call.
                        resolveTitle = ResultUtils.createFailure(e);
                    }
                    String text = (String) (resolveTitle instanceof Failure2 ? null : resolveTitle);
                    List<PlaylistVideo> results = new ArrayList<>();
                    boolean hasNextPage = true;
                    int page = 1;
                    // Pages are numbered from 1 and requested until has_next is false, no usable
                    // video came back, or MAX_VIDEOS is reached.
                    while (hasNextPage && results.size() < MAX_VIDEOS) {
                        StringBuilder videos = new StringBuilder();
                        videos.append(baseUrl2);
                        videos.append("videos/?page=");
                        videos.append(page);
                        String resultsJson = HttpUtils.fetchText(videos.toString(), referer, "", 1048576, null, 112);
                        JSONObject jsonResponse = new JSONObject(resultsJson);
                        JSONArray arr = jsonResponse.optJSONArray("results");
                        ClosedIntRange indices = MathUtils.range(0, arr != null ? arr.length() : 0);

                        List<PlaylistVideo> temp = new ArrayList<>();
                        IntRangeIterator iterator = (IntRangeIterator) indices.iterator();
                        while (iterator.hasNext()) {
                            int index = iterator.nextInt();
                            JSONObject item = arr.optJSONObject(index);
                            PlaylistVideo playlistVideo = null;
                            // Hidden and paid entries are skipped, and video_url must be
                            // recognized as a RUTUBE link.
                            if (item != null && !item.optBoolean("is_hidden") && !item.optBoolean("is_paid")) {
                                String videoUrl = item.optString("video_url");
                                RegexPattern regexPattern = VideoLinkParser.rutubePattern;
                                String url = VideoLinkParser.detectVideoService(videoUrl) == VideoService.RUTUBE ? videoUrl : null;
                                if (url != null) {
                                    /* Get the "title" and "duration" properties from the JSON object and create a new PlaylistVideo object */
                                    String title = HttpUtils.cleanText(item.optString("title"));
                                    if (title != null) {
                                        long duration = item.optLong("duration");
                                        playlistVideo = new PlaylistVideo(url, title, duration > 0 ? Long.valueOf(duration) : null);
                                    }
                                }
                            }
                            if (playlistVideo != null) {
                                temp.add(playlistVideo);
                            }
                        }

                        boolean hasNext2 = jsonResponse.optBoolean("has_next");
                        Helpers.addAll(results, temp);
                        // A page with has_next true but no kept videos also stops the loop.
                        hasNextPage = hasNext2 && !temp.isEmpty();
                        page++;
                    }

                    if (results.isEmpty()) {
                        throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
                    }
                    HashSet<String> seenUrls2 = new HashSet<>();
                    List<PlaylistVideo> distinct = new ArrayList<>();
                    for (PlaylistVideo video : results) {
                        if (seenUrls2.add(video.url)) {
                            distinct.add(video);
                        }
                    }
                    // hasNextPage is still true only when the cap, not the source, ended the loop.
                    return new PlaylistResult(text, CollectionUtils.take(distinct, MAX_VIDEOS), hasNextPage || results.size() > MAX_VIDEOS);
                }
                case VK: {
                    // The link must yield an owner id and album id pair. Otherwise the playlist is
                    // unavailable.
                    Pair3 ids = VkApi.parseVideoUrl(str);
                    if (ids == null) {
                        throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
                    }
                    String ownerId = (String) ids.first;
                    String albumId = (String) ids.second;
                    String vkToken = VkApi.playlistToken();
                    Object resolvedName;
                    try {
                        resolvedName = HttpUtils.cleanText(VkApi.callApi(vkToken, "video.getAlbumById", "owner_id=" + ownerId + "&album_id=" + albumId).optString("title"));
                    } catch (Throwable e) {
                        resolvedName = ResultUtils.createFailure(e);
                    }
                    // A failed album lookup leaves the title null, as in the RUTUBE branch.
                    String albumName = (String) (resolvedName instanceof Failure2 ? null : resolvedName);
                    List<PlaylistVideo> nativeVideos = new ArrayList<>();
                    int fetched = 0;
                    int totalCount;
                    int batchSize;
                    do {
                        // Requests 200 items at a time. The offset counts raw items returned, not
                        // kept ones, so filtered entries do not cause repeats.
                        JSONObject apiResponse = VkApi.callApi(vkToken, "video.get", "owner_id=" + ownerId + "&album_id=" + albumId + "&count=200&offset=" + fetched);
                        totalCount = apiResponse.optInt("count");
                        JSONArray itemsArray = apiResponse.optJSONArray("items");
                        batchSize = itemsArray != null ? itemsArray.length() : 0;
                        ClosedIntRange indices2 = MathUtils.range(0, batchSize);
                        List<PlaylistVideo> batch = new ArrayList<>();
                        IntRangeIterator iterator2 = (IntRangeIterator) indices2.iterator();
                        while (iterator2.hasNext()) {
                            int index2 = iterator2.nextInt();
                            JSONObject item2 = itemsArray.optJSONObject(index2);
                            PlaylistVideo video = null;
                            // Drops entries that have a content_restricted key, that are upcoming,
                            // or that are live unless their live_status is postlive.
                            if (item2 != null && !item2.has("content_restricted") && item2.optInt("upcoming") != 1
                                    && (item2.optInt("live") != 1 || PlayerUtils.checkArgumentObject(item2.optString("live_status"), "postlive"))) {
                                long videoOwnerId = item2.optLong("owner_id");
                                // Only an owner id of 0 is rejected, so negative owner ids pass
                                // into the url.
                                if (videoOwnerId != 0L) {
                                    long videoId = item2.optLong("id");
                                    if (videoId > 0L) {
                                        String videoUrl = "https://vkvideo.ru/video" + videoOwnerId + "_" + videoId;
                                        String title = HttpUtils.cleanText(item2.optString("title"));
                                        if (title != null) {
                                            long duration = item2.optLong("duration");
                                            video = new PlaylistVideo(videoUrl, title, duration > 0 ? Long.valueOf(duration) : null);
                                        }
                                    }
                                }
                            }
                            if (video != null) {
                                batch.add(video);
                            }
                        }
                        Helpers.addAll(nativeVideos, batch);
                        fetched += batchSize;
                    } while (batchSize > 0 && fetched < totalCount && nativeVideos.size() < MAX_VIDEOS);
                    if (nativeVideos.isEmpty()) {
                        throw new ResolverException(R.string.playlist_unavailable, new Object[0], null, null, 12);
                    }
                    List<PlaylistVideo> nativeDistinct = new ArrayList<>();
                    Iterator iterator3 = nativeVideos.iterator();

                    HashSet<String> seenUrls3 = new HashSet<>();
                    while (iterator3.hasNext()) {
                        PlaylistVideo o = (PlaylistVideo) iterator3.next();
                        if (seenUrls3.add(o.url)) {
                            nativeDistinct.add(o);
                        }
                    }
                    // More exists when the API count was not reached or more than MAX_VIDEOS
                    // videos were kept.
                    return new PlaylistResult(albumName, CollectionUtils.take(nativeDistinct, MAX_VIDEOS), fetched < totalCount || nativeVideos.size() > MAX_VIDEOS);
                }
                default:
                    throw new IllegalEnumException();
            }
        } catch (Throwable undeclared) {
            // Checked exceptions such as URISyntaxException, InterruptedException and JSON errors
            // are rethrown as-is without being declared.
            throw sneakyThrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
