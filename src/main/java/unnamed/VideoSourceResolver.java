/*
 * Turns an episode's source variants, pairs of label and playlist reference, into playable HLS
 * streams keyed by frame height. fetchStreams fills the configured playlist_url template with the
 * origin and the part of the reference before "~". It fetches that URL's text as the master URL,
 * then parses the master playlist and keeps one secure variant per height. resolve feeds every
 * variant through buildResult to build options carrying per-dubbing URLs, listQualities reports
 * the heights found, and selectOption returns a single stream for a chosen label and height.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Resolves video variants from HLS master playlists built from the playlist URL template.
 */
public final class VideoSourceResolver implements VideoProvider {

    /**
     * Sent as the "origin" parameter when the playlist URL template is filled.
     */
    public final String origin;
    public String referrer;
    /**
     * Passed with every playlist fetch to HttpUtils.fetchResponse; the two-argument constructor
     * leaves it null.
     */
    public String iframeUrl;

    public VideoSourceResolver(String origin, String referrer) {
        this.origin = origin;
        this.referrer = referrer;
        iframeUrl = null;
    }

    public VideoSourceResolver(String origin, String referrer, String iframeUrl) {
        this.origin = origin;
        this.referrer = referrer;
        this.iframeUrl = iframeUrl;
    }

    @Override
    public VideoInfo resolve(String title, Episode episode, String pageUrl) {
        return buildResult(title, episode.sources);
    }

    @Override
    public List listQualities(String pageUrl, List list) {
        // streams of the first episode whose first variant yields any
        List allStreams = null;
        // A failing fetch for one episode is swallowed so the next episode can be tried. If none
        // yields streams, the result is EmptyList.
        for (Object item : list) {
            // Only the first variant of each episode is tried; an episode without any variant is
            // skipped.
            Pair3 variant = (Pair3) CollectionUtils.firstOrNull(((Episode) item).sources);
            if (variant == null) {
                continue;
            }
            List streams;
            try {
                streams = this.fetchStreams((String) variant.second);
            } catch (Throwable e) {
                streams = null;
            }
            if (streams != null && !streams.isEmpty()) {
                allStreams = streams;
                break;
            }
        }
        if (allStreams != null) {
            List heights = new ArrayList(ListUtils.sizeOf(allStreams));
            for (Object it : allStreams) {
                // Heights are returned as decimal strings in the order fetchStreams sorted them,
                // for example "1080".
                heights.add(String.valueOf(((Number) ((Pair3) it).first).intValue()));
            }

            return heights;
        } else {
            return EmptyList.INSTANCE;
        }
    }

    @Override
    public PageVideoOption selectOption(Episode episode, String label, String height, String pageUrl) throws IOException {
        List variants = episode.sources;
        Pair3 match = null;
        // The first variant whose label equals the requested one wins.
        for (Object item : variants) {
            if (Objects.equals(((Pair3) item).first, label)) {
                match = (Pair3) item;
                break;
            }
        }
        String episodeMasterUrl;
        if (match == null || (episodeMasterUrl = (String) match.second) == null) {
            // fall back to the first variant
            Pair3 firstVariant = (Pair3) CollectionUtils.firstOrNull(variants);
            if (firstVariant == null) {
                return null;
            }
            episodeMasterUrl = (String) firstVariant.second;
        }
        // The variant's streams are fetched again on every call; an empty result becomes null so
        // the method returns null.
        List originalHeights = this.fetchStreams(episodeMasterUrl);
        if (originalHeights.isEmpty()) {
            originalHeights = null;
        }
        if (originalHeights != null) {
            // Integer.parseInt throws NumberFormatException when height is not a plain integer.
            String url = HdvbResolver.pickByEpisode(Integer.parseInt(height), originalHeights).uri.toString();
            return new PageVideoOption(url, height, null, null, Boolean.TRUE, null, null, null, null, null, null, null, null, 8168);
        }
        return null;
    }

    public List fetchStreams(String url) throws IOException {
        JSONObject hdvbConfig = HdvbResolver.getHdvbConfig();
        Pair3[] params = new Pair3[2];
        params[0] = new Pair3("origin", this.origin);
        // Only the text before the first "~" of the reference is sent as "file".
        params[1] = new Pair3("file", StringUtils.substringBefore(url, "~"));
        String masterUrl = StringUtils.trim(fetchText(ResolverHelpers.formatTemplate(hdvbConfig, "playlist_url", params))).toString();

        // The master URL read from the response must pass isSecureUrl, otherwise the episode is
        // reported unavailable.
        if (!HttpUtils.isSecureUrl(masterUrl)) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        Pair3 playlist = HttpUtils.fetchResponse(masterUrl, this.iframeUrl, "", 524288, 12000, 18000, null);
        String master = (String) playlist.first;
        String playlistUrl = (String) playlist.second;

        HlsPlaylist fetched;
        try {
            // A parse failure is swallowed and leads to an empty stream list rather than an
            // exception.
            fetched = MediaParsingUtils.parseHlsPlaylist(new URI(playlistUrl), master);
        } catch (Throwable e) {
            fetched = null;
        }
        Iterable streams = null;
        if (fetched != null) {
            streams = fetched.variants;
        }
        if (streams == null) {
            streams = EmptyList.INSTANCE;
        }

        // keep only variants whose resolution yields a height
        ArrayList withHeights = new ArrayList();
        for (Object item : streams) {
            HlsVariant variant = (HlsVariant) item;
            // A variant is dropped when its resolution text after 'x' (the height) doesn't parse
            // as an int.
            Number parsedIntOrNull = NumberParser2.parseIntOrNull(StringUtils.substringAfter(variant.resolution, 'x', variant.resolution));
            if (parsedIntOrNull != null) {
                Integer height = parsedIntOrNull.intValue();
                withHeights.add(new Pair3(height, variant));
            }
        }

        ArrayList secureStreams = new ArrayList();
        for (Object item : withHeights) {
            String streamUrl = ((HlsVariant) ((Pair3) item).second).uri.toString();
            // Variants whose own URL fails isSecureUrl are dropped.
            if (HttpUtils.isSecureUrl(streamUrl)) {
                secureStreams.add(item);
            }
        }

        //prevent duplicated heights
        HashSet seenHeights = new HashSet();
        ArrayList finalStreams = new ArrayList();
        for (Object item : secureStreams) {
            // Set.add returns false for a height already seen, so the first variant listed in the
            // playlist keeps each height.
            if (seenHeights.add(((Number) ((Pair3) item).first).intValue())) {
                finalStreams.add(item);
            }
        }

        // Deduplicated pairs of height and variant are returned in the order set by
        // SortKeyComparator(17).
        return CollectionUtils.sortedWith(finalStreams, new SortKeyComparator(17));
    }

    public String fetchText(String url) throws IOException {
        // Opens the URL following redirects, with a ResolverRequest built on this instance.
        HttpURLConnection open = RedirectingHttp.openFollowingRedirects(url, null, null, new byte[0], null, new ResolverRequest(this, 0), 22);
        try {
            int status = open.getResponseCode();
            // Any status outside 200..299 is reported as the video being unavailable.
            if (200 > status || status >= 300) {
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }
            InputStream inputStream = open.getInputStream();
            Charset charset = TextCharsets.UTF_8;
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
            BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
            String readAll;
            try {
                readAll = TextStreams.readText(reader);
            } catch (Throwable e) {
                // A read failure closes the reader through closeSuppressed before the original
                // error is rethrown.
                MediaUtil.closeSuppressed(reader, e);
                throw e;
            }
            reader.close();
            return readAll;
        } finally {
            // The connection is disconnected on every path, including thrown errors.
            open.disconnect();
        }
    }

    public VideoInfo buildResult(String title, List dubbings) {
        // Dubbings are mapped in parallel through ResolverRequest(this, 1); each result is a pair
        // of dubbing name and collection of streams.
        ArrayList valueVideos = CollectionUtils.toArrayList(HttpUtils.parallelMap(dubbings, new ResolverRequest(this, 1)));

        // dubbings that resolved to at least one stream
        ArrayList dubbingStreams = new ArrayList();
        for (Object item : valueVideos) {
            if (!((Collection) ((Pair3) item).second).isEmpty()) {
                dubbingStreams.add(item);
            }
        }

        Pair3 first = (Pair3) CollectionUtils.firstOrNull(dubbingStreams);
        // When no dubbing produced a stream, resolution fails with the unavailable error.
        if (first == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }

        //heights list
        List heights = (List) first.second;

        //get duration of the video
        Long duration;
        try {
            String playlistUrl = ((HlsVariant) ((Pair3) CollectionUtils.first(heights)).second).uri.toString();
            URI uri = new URI(playlistUrl);
            // The duration comes from parsing the first stream's media playlist; any failure, or a
            // value rounding to zero or below, leaves it null.
            long rounded = PlayerUtils.roundToLong(MediaParsingUtils.parseHlsPlaylist(uri, (String) HttpUtils.fetchResponse(playlistUrl, iframeUrl, "", 2097152, 12000, 18000, null).first).duration);
            duration = rounded <= 0L ? null : rounded;
        } catch (Throwable ignored) {
            duration = null;
        }

        List videos = new ArrayList(ListUtils.sizeOf(heights));
        for (Object item : heights) {
            Pair3 stream = (Pair3) item;
            int height = ((Number) stream.first).intValue();
            HlsVariant variant = (HlsVariant) stream.second;
            String url = variant.uri.toString();
            String label = String.valueOf(height);

            Long estimatedSizeBytes;
            if (duration != null) {
                long bandwidth = variant.bandwidth;
                Long positiveBandwidth = bandwidth <= 0L ? null : bandwidth;
                // Bandwidth times duration divided by 8; bandwidth 2000000 and duration 600 give
                // 150000000. A missing duration or a non-positive bandwidth gives null.
                estimatedSizeBytes = positiveBandwidth != null ? positiveBandwidth * duration / 8 : null;
            } else {
                estimatedSizeBytes = null;
            }

            int capacity = MapUtils.mapCapacity(ListUtils.sizeOf(dubbingStreams));
            // The map is never sized below 16 slots.
            if (capacity < 16) {
                capacity = 16;
            }
            // same height picked from every dubbing
            LinkedHashMap dubbingUrls = new LinkedHashMap(capacity);
            for (Object entry : dubbingStreams) {
                Pair3 dubbing = (Pair3) entry;
                // Keyed by dubbing name in dubbing order; each dubbing's stream for this height
                // comes from pickByEpisode, and a repeated name keeps only the last URL.
                dubbingUrls.put((String) dubbing.first, HdvbResolver.pickByEpisode(height, (List) dubbing.second).uri.toString());
            }

            videos.add(new PageVideoOption(url, label, estimatedSizeBytes, duration, Boolean.TRUE, null, dubbingUrls, null, null, null, null, null, null, 8096));
        }

        List dubbingLanguages;
        // Dubbing names are listed only when more than one dubbing has streams; a single dubbing
        // yields the empty list.
        if (dubbingStreams.size() > 1) {
            dubbingLanguages = new ArrayList(ListUtils.sizeOf(dubbingStreams));
            for (Object t : dubbingStreams) {
                dubbingLanguages.add((String) ((Pair3) t).first);
            }
        } else {
            dubbingLanguages = EmptyList.INSTANCE;
        }

        return new VideoInfo(title, videos, "", dubbingLanguages, null, null, null, null, 240);
    }

}
