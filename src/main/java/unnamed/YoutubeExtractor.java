/*
 * Turns a YouTube page link into a YouTubeVideo with video tracks, audio tracks, chapters, title,
 * length, a music flag and a thumbnail. extractStreams spaces out requests, reads the youtube
 * config section for the user agent and watch URL, installs the shared downloader settings once,
 * parses the watch page, then filters and shapes each list. Both public methods are synchronized,
 * so calls through INSTANCE update the static request time and initialized flag one at a time. A
 * bad link or a page with no usable video fails with ResolverException; any other error is
 * rethrown as it is.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class YoutubeExtractor implements Key2 {
    public static final YoutubeExtractor INSTANCE = new YoutubeExtractor();
    /**
     * Set once the downloader, localization and country have been installed in CommonUtils.
     */
    public static boolean initialized;
    /**
     * Wall-clock time when the last request started, shared by all calls for spacing requests.
     */
    public static long lastRequestTime;
    /**
     * Last user agent read from the config; volatile, so readers without the lock see the latest
     * value.
     */
    public static volatile String userAgent = "";

    /**
     * Installs a new downloader, the ru/RU localization and the RU content country into the shared
     * CommonUtils fields on the first call only; later calls return at once.
     */
    public synchronized void initDownloader() {
        if (initialized) {
            return;
        }
        HedgehogGrabberHelper downloaderImpl = new HedgehogGrabberHelper(0);
        LocaleInfo contentCountry = new LocaleInfo("ru", "RU");
        Country contentLanguage = new Country("RU");
        HedgehogGrabberHelper downloader = CommonUtils.sharedConfig;
        Comparators.log("Initializing with downloader={}, localization={}, country={}", new Object[]{downloaderImpl, contentCountry, contentLanguage});
        CommonUtils.sharedConfig = downloaderImpl;
        CommonUtils.fontCache = contentCountry;
        CommonUtils.pendingError = contentLanguage;
        // The flag is set last, after all three shared fields are assigned.
        initialized = true;
    }

    public synchronized YouTubeVideo extractStreams(String url) {
        try {
            PlayerUtils.requireNotNullParameter(url, "url");
            // Keeps at least three seconds between two requests.
            long currentTimeMillis = (lastRequestTime + 3000) - System.currentTimeMillis();
            if (currentTimeMillis > 0) {
                // Example: last request at 10,000 ms and now 11,200 ms gives a sleep of 1,800 ms;
                // a gap of over 3 s skips the sleep.
                Thread.sleep(currentTimeMillis);
            }
            // Recorded after the sleep, so the next call measures from when this request actually
            // starts.
            lastRequestTime = System.currentTimeMillis();
            String extractVideoId = YoutubeUrlParser.extractVideoId(url);
            // No video id: fails with the bad-link message before the config or page is loaded.
            if (extractVideoId == null) {
                throw new ResolverException(R.string.youtube_bad_link, new Object[0], null, null, 12);
            }

            JSONObject jsonObject = ResolverHelpers.getTwitchConfigSection("youtube");
            // Stored before the page is parsed, so anything reading userAgent during parsing sees
            // this config's value.
            userAgent = ResolverHelpers.requireString("user_agent", jsonObject);
            // Fills the id placeholder of the watch_url template with the extracted id.
            String watchUrl = ResolverHelpers.formatTemplate(jsonObject, "watch_url", new Pair3("id", extractVideoId));
            // Runs before WatchPage.parse, so the shared CommonUtils settings exist before the
            // first page is parsed.
            initDownloader();
            WatchPage parse = WatchPage.parse(watchUrl);
            List list = parse.audioStreams;
            // A missing list counts as empty, which leads to no audio tracks and to muxed formats
            // below.
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            Iterable audioStreams = WatchPage.selectAudioStreams(list);
            ArrayList result = new ArrayList(IterableUtils.collectionSizeOrDefault(audioStreams));
            for (AudioStream audioStream2 : (Iterable<AudioStream>) audioStreams) {
                String id = audioStream2.id;
                // A null id fails here through the named null check.
                PlayerUtils.requireNotNullNamed(id, "getContent(...)");
                Locale locale = audioStream2.locale;
                String name = audioStream2.name;
                // Blank or missing names become null.
                if (name == null || StringUtils.isBlank(name)) {
                    name = null;
                }
                // isDefault is true only when kind equals 1.
                boolean isDefault = audioStream2.kind == 1;
                SourceFormat contentInfo = audioStream2.info;

                Long contentLength2;
                if (contentInfo != null) {
                    long length = contentInfo.contentLength;
                    // An unknown or non-positive length becomes null rather than 0.
                    contentLength2 = length > 0 ? length : null;
                } else {
                    contentLength2 = null;
                }

                int channels = audioStream2.channels;
                // Negative channel counts are clamped to 0.
                if (channels < 0) {
                    channels = 0;
                }
                result.add(new AudioTrack(id, locale, name, isDefault, contentLength2, channels));
            }
            ArrayList audioTracks = result;
            // If any audio track was built, the adaptive formats are used, otherwise the muxed
            // ones; selectBest below gets the same choice through its flag.
            Iterable trackFormatInfoList = !result.isEmpty() ? parse.adaptiveFormats : parse.muxedFormats;
            if (trackFormatInfoList == null) {
                trackFormatInfoList = EmptyList.INSTANCE;
            }

            ArrayList mp4Formats = new ArrayList();
            for (Object element : trackFormatInfoList) {
                TrackFormatInfo trackFormatInfo = (TrackFormatInfo) element;
                // Keeps only playable MPEG-4 formats with an https URL and a positive height.
                if (trackFormatInfo.container == StreamFormat.MPEG_4 && trackFormatInfo.playable) {
                    String url2 = trackFormatInfo.url;
                    PlayerUtils.requireNotNullNamed(url2, "getContent(...)");
                    if (StringUtils2.startsWith(url2, "https://", false) && trackFormatInfo.height > 0) {
                        mp4Formats.add(element);
                    }
                }
            }

            // Groups formats by height in first-seen order; e.g. heights 720, 360, 720 give a 720
            // group of two, then a 360 group of one.
            LinkedHashMap<Object, Object> linkedHashMap = new LinkedHashMap<>();
            for (Object element : mp4Formats) {
                Integer num = ((TrackFormatInfo) element).height;
                Object obj = linkedHashMap.get(num);
                if (obj == null) {
                    obj = new ArrayList();
                    linkedHashMap.put(num, obj);
                }
                ((List) obj).add(element);
            }

            ArrayList videoTracks = new ArrayList();
            for (Map.Entry<Object, Object> entry : linkedHashMap.entrySet()) {
                int intValue = ((Number) entry.getKey()).intValue();
                List<TrackFormatInfo> candidates = (List<TrackFormatInfo>) entry.getValue();
                // Picks one format per height, passing whether audio tracks exist so the pick
                // matches the adaptive-or-muxed choice; a null pick adds no track.
                TrackFormatInfo bestCandidate = WatchPage.selectBest(candidates, !audioTracks.isEmpty());
                VideoTrack videoTrack = null;
                if (bestCandidate != null) {
                    String videoUrl = bestCandidate.url;
                    PlayerUtils.requireNotNullNamed(videoUrl, "getContent(...)");
                    SourceFormat contentInfo2 = bestCandidate.sourceFormat;
                    Long contentLength3 = null;
                    if (contentInfo2 != null) {
                        long length2 = contentInfo2.contentLength;
                        if (length2 > 0) {
                            contentLength3 = length2;
                        }
                    }
                    long videoWidth = bestCandidate.width;
                    // A negative width is clamped to 0.
                    if (videoWidth < 0) {
                        videoWidth = 0;
                    }
                    // A forced format is marked as not default.
                    boolean isDefaultTrack = !bestCandidate.forced;
                    int videoRotation = bestCandidate.rotation;
                    Integer rotationValue = null;
                    // Rotation is kept only when positive, otherwise null.
                    if (videoRotation > 0) {
                        rotationValue = videoRotation;
                    }
                    videoTrack = new VideoTrack(videoUrl, intValue, contentLength3, videoWidth, isDefaultTrack, rotationValue);
                }
                if (videoTrack != null) {
                    videoTracks.add(videoTrack);
                }
            }
            // An empty list after sorting means no usable video and fails with the no-options
            // message.
            List<VideoTrack> sortedTracks = CollectionUtils.sortedWith(videoTracks, new KindComparator(14));
            if (sortedTracks.isEmpty()) {
                throw new ResolverException(R.string.youtube_no_options, new Object[0], null, null, 12);
            } else {
                Iterable chapterList = parse.chapters;
                if (chapterList == null) {
                    chapterList = EmptyList.INSTANCE;
                }

                ArrayList validChapters = new ArrayList();
                for (Object element : chapterList) {
                    ChapterInfo chapterInfo = (ChapterInfo) element;
                    String chapterTitle = chapterInfo.title;
                    PlayerUtils.requireNotNullNamed(chapterTitle, "getTitle(...)");
                    // Chapters with blank titles are dropped before conversion.
                    if (!StringUtils.isBlank(chapterTitle)) {
                        validChapters.add(element);
                    }
                }

                ArrayList videoChapters = new ArrayList(IterableUtils.collectionSizeOrDefault(validChapters));
                for (ChapterInfo chapterInfo : (ArrayList<ChapterInfo>) validChapters) {
                    String chapterTitle2 = chapterInfo.title;
                    PlayerUtils.requireNotNullNamed(chapterTitle2, "getTitle(...)");
                    // Titles are trimmed and cut to at most 80 characters.
                    String shortTitle = StringUtils.take(80, StringUtils.trim(chapterTitle2).toString());
                    // The source value is multiplied by 1000, e.g. 90 becomes 90000.
                    long startMs = chapterInfo.startMs * 1000L;
                    videoChapters.add(new VideoChapter(startMs, shortTitle));
                }

                // Chapters are only used when there are several and the first one starts at zero.
                List validVideoChapters = videoChapters;
                // Example: chapters at 0 and 120000 are kept; a single chapter, or a first one at
                // 5000, gives an empty chapter list.
                if (videoChapters.size() <= 1 || ((VideoChapter) CollectionUtils.first((List) videoChapters)).startMs != 0) {
                    validVideoChapters = null;
                }
                List chapters = validVideoChapters == null ? EmptyList.INSTANCE : validVideoChapters;
                String videoTitle = parse.title;
                if (videoTitle == null) {
                    videoTitle = "";
                }
                // A blank title falls back to the text after "v=" in the watch URL, or the whole
                // URL if it has no "v=".
                if (StringUtils.isBlank(videoTitle)) {
                    videoTitle = StringUtils.substringAfter(watchUrl, "v=", watchUrl);
                }

                boolean isMusic;
                // Counts as music when parseChannel yields a value or the original link is a
                // YouTube Music URL.
                if (MathUtils.parseChannel(parse.channel) == null && !YoutubeUrlParser.isYoutubeMusicUrl(url)) {
                    isMusic = false;
                } else {
                    isMusic = true;
                }
                if (isMusic) {
                    String str = parse.channel;
                    String videoChannel = MathUtils.parseChannel(str);
                    // If parseChannel gives nothing, the trimmed raw channel is used unless it is
                    // blank.
                    if (videoChannel == null && str != null) {
                        String trimmed = StringUtils.trim(str).toString();
                        videoChannel = StringUtils.isBlank(trimmed) ? null : trimmed;
                    }
                    // Prefixes "channel - " unless the title already starts with the channel name,
                    // ignoring case.
                    if (videoChannel != null && !StringUtils.startsWith(videoTitle, videoChannel, true)) {
                        videoTitle = videoChannel + " - " + videoTitle;
                    }
                }

                long streamLength = parse.lengthSeconds;
                // A non-positive length becomes null.
                Long lengthInSeconds = streamLength > 0 ? Long.valueOf(streamLength) : null;
                Object result2;
                // Thumbnail selection is wrapped so that any failure gives a null thumbnail
                // instead of failing the whole extraction.
                try {
                    Iterable thumbnailList = parse.thumbnails;
                    if (thumbnailList == null) {
                        thumbnailList = EmptyList.INSTANCE;
                    }

                    ArrayList filteredThumbnails = new ArrayList();
                    for (Object element : thumbnailList) {
                        ImageInfo thumbnail = (ImageInfo) element;
                        String thumbnailUrl = thumbnail.url;
                        PlayerUtils.requireNotNullNamed(thumbnailUrl, "getUrl(...)");
                        // Only https thumbnails are considered.
                        if (StringUtils2.startsWith(thumbnailUrl, "https://", false)) {
                            filteredThumbnails.add(element);
                        }
                    }

                    // The scan below relies on this KindComparator(15) order.
                    List sortedThumbnails = CollectionUtils.sortedWith(filteredThumbnails, new KindComparator(15));
                    Iterator iterator = sortedThumbnails.iterator();

                    // First thumbnail at least 320 wide, else the last one.
                    ImageInfo chosenThumbnail;
                    while (true) {
                        if (!iterator.hasNext()) {
                            chosenThumbnail = null;
                            break;
                        }
                        Object element = iterator.next();
                        ImageInfo thumb = (ImageInfo) element;
                        if (thumb.width >= 320) {
                            chosenThumbnail = thumb;
                            break;
                        }
                    }

                    // When no thumbnail reaches 320 wide, the last one in sorted order is used; an
                    // empty list ends as a null thumbnail either way.
                    if (chosenThumbnail == null) {
                        chosenThumbnail = (ImageInfo) CollectionUtils.last(sortedThumbnails);
                    }

                    String thumbnailName = null;
                    if (chosenThumbnail != null) {
                        thumbnailName = chosenThumbnail.url;
                    }

                    result2 = thumbnailName;
                } catch (Throwable e) {
                    result2 = ResultUtils.createFailure(e);
                }

                // A Failure2 from the catch becomes a null thumbnail URL.
                String thumbnailUrlResult = (String) (result2 instanceof Failure2 ? null : result2);

                return new YouTubeVideo(videoTitle, sortedTracks, audioTracks, lengthInSeconds, chapters, isMusic, thumbnailUrlResult);
            }
        } catch (Throwable t) {
            // Rethrows every error, including checked ones and an InterruptedException from the
            // sleep, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast is unchecked, so the throwable leaves with its real type.
        throw (T) t;
    }
}
