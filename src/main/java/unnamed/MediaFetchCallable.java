/*
 * Turns one media URL into a list of download choices for the browser. The last path segment
 * decides the route. A name ending in .m3u8 goes to the activity's fetchVideoList. A name ending
 * in .mpd is downloaded and parsed as a DASH manifest, giving one choice per video track. Anything
 * else becomes a single choice from describeVideo. The user agent and referer looked up for the
 * URL go with every request, and a DASH failure or empty track list falls back to one direct
 * choice.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class MediaFetchCallable implements Callable {
    public final LinkedHashMap headerMap;
    public final String url;
    public final LinkedHashMap cookieMap;
    public final String defaultReferer;
    public final BrowserActivity activity;
    public final BrowserTab2 tab;

    public MediaFetchCallable(LinkedHashMap headerMap, String url, LinkedHashMap cookieMap, String defaultReferer, BrowserActivity activity, BrowserTab2 tab) {
        this.headerMap = headerMap;
        this.url = url;
        this.cookieMap = cookieMap;
        this.defaultReferer = defaultReferer;
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final Object call() throws URISyntaxException {
        Set set = BrowserActivity.loginErrorIds;
        // The value stored under this URL in headerMap is sent as the user agent; a missing entry
        // becomes an empty string.
        String userAgent = (String) this.headerMap.get(this.url);
        if (userAgent == null) {
            userAgent = "";
        }
        // The value stored under this URL in cookieMap is sent as the referer, with defaultReferer
        // used when there is none.
        String referer = (String) this.cookieMap.get(this.url);
        if (referer == null) {
            referer = this.defaultReferer;
        }
        Set set2 = PathUtils.mediaExtensions;
        // A malformed URL throws URISyntaxException out of call, before any route is chosen.
        URI uri = new URI(this.url);
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        String fileName = PathUtils.lastSegment(path);
        // The suffix test is case-sensitive, so a name ending in .M3U8 falls through to the later
        // checks.
        if (PathUtils.lastSegment(fileName).endsWith(".m3u8")) {
            return this.activity.fetchVideoList(this.url, referer, userAgent);
        }
        if (PathUtils.lastSegment(fileName).endsWith(".mpd")) {
            Object result;
            try {
                HttpURLConnection connection = this.activity.openConnection(this.url, referer, userAgent, new PipelineFunction(9));
                DashManifest manifest;
                try {
                    int responseCode = connection.getResponseCode();
                    // Any status outside 200 to 299 throws here. The catch below turns that into a
                    // failure result, so it never escapes call.
                    if (200 > responseCode || responseCode >= 300) {
                        throw new ResolverException(R.string.error_http, new Object[] {connection.getResponseCode()}, null, null, 12);
                    }
                    URI manifestUri = new URI(this.url);
                    InputStream inputStream = connection.getInputStream();
                    Charset charset = TextCharsets.UTF_8;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    String manifestText;
                    try {
                        manifestText = TextStreams.readText(reader);
                    } catch (Throwable readError) {
                        // The read error is passed along so a failure while closing does not
                        // replace it, and is then rethrown.
                        Closeables.closeFinally(reader, readError);
                        throw readError;
                    }
                    reader.close();
                    manifest = DashParser.parse(manifestUri, manifestText);
                } finally {
                    // The connection is released whether parsing succeeds or throws.
                    connection.disconnect();
                }
                List videos = manifest.videos;
                Long duration = manifest.duration;
                Track audio = manifest.audio;
                Long audioSize;
                if (audio != null) {
                    // The audio size is estimated once and added to the size of every video
                    // choice.
                    audioSize = BrowserActivity.estimateSize(this.url, duration, this.activity, referer, userAgent, audio);
                } else {
                    audioSize = null;
                }
                // Streams addressed by a single segment URL only.
                ArrayList<String> streamUrls = new ArrayList<>();
                // The audio track, when present, comes before the video tracks in the collected
                // list.
                for (Object item : CollectionUtils.plus(ArrayUtils.listOfNullable(audio), videos)) {
                    Track stream = (Track) item;
                    URI segmentUri = (URI) CollectionUtils.firstOrNull(stream.segments);
                    // Only streams without an initialization URL, identified by their first segment URL, are
                    // collected.
                    if (segmentUri == null || stream.initialization != null) {
                        segmentUri = null;
                    }
                    String segmentUrl = segmentUri != null ? segmentUri.toString() : null;
                    if (segmentUrl != null) {
                        streamUrls.add(segmentUrl);
                    }
                }
                ArrayList<Choice> videoInfos = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(videos));
                for (Object item : videos) {
                    Track stream = (Track) item;
                    Long videoSize = BrowserActivity.estimateSize(this.url, duration, this.activity, referer, userAgent, stream);
                    // The total includes the audio track and is unknown when the audio size is.
                    Long totalSize;
                    if (videoSize != null) {
                        // For example, a video of 1000 bytes with audio of 200 gives 1200. With no
                        // audio track, the video's 1000 stands alone.
                        totalSize = videoSize + (audioSize != null ? audioSize : 0L);
                        // An audio track whose size could not be estimated makes the total
                        // unknown, rather than giving an undercount.
                        if (audio != null && audioSize == null) {
                            totalSize = null;
                        }
                    } else {
                        totalSize = null;
                    }
                    URI streamUri = stream.initialization;
                    if (streamUri == null) {
                        // Without an initialization URL, the first segment URL stands for the stream.
                        streamUri = (URI) CollectionUtils.first(stream.segments);
                    }
                    String streamUrl = streamUri.toString();
                    Integer height = stream.height;
                    String quality;
                    if (height != null) {
                        quality = height.toString();
                    } else {
                        // A track without a height shows the localized unknown label instead of a
                        // number.
                        quality = this.activity.getString(R.string.value_unknown);
                    }
                    Double sizeValue;
                    if (totalSize != null) {
                        sizeValue = (double) totalSize;
                    } else {
                        sizeValue = null;
                    }
                    String sizeText = this.activity.formatSize(sizeValue);
                    String audioLabel = this.activity.getString(audio != null ? R.string.audio_available
                            : R.string.audio_missing);
                    // Every choice carries the same streamUrls list built above.
                    videoInfos.add(new Choice(this.url, streamUrl, quality, sizeText, totalSize, audioLabel, true, null, duration, stream.height, null, null, streamUrls, 7296));
                }
                result = videoInfos;
            } catch (Throwable error) {
                // Any throwable from fetching, parsing or size estimation becomes a failure value
                // instead of propagating.
                result = ResultUtils.createFailure(error);
            }
            Throwable th = ResultUtils.exceptionOrNull(result);
            if (th != null) {
                HedgehogGrabberHelper.logErrorWithDefaults("parse", this.url, th, null, 8);
            }
            Collection videoList = (Collection) (result instanceof Failure2 ? EmptyList.INSTANCE : result);
            // Both a failure and a manifest with no video tracks end in a single direct choice for
            // the original URL.
            return (List) (videoList.isEmpty() ? CollectionUtils.singletonListOf(this.activity.directChoice(this.url)) : videoList);
        }
        return CollectionUtils.singletonListOf(this.activity.describeVideo(this.tab, this.url, referer, userAgent));
    }
}
