/*
 * Rebuilds the full available window of a live HLS media playlist that carries a custom
 * playback-duration tag. It fetches the playlist repeatedly through the supplied transformer with
 * a decreasing offset_p query parameter, walking from the oldest reachable point toward the live
 * edge, then fetches the plain URI once more. Segments from all responses are merged into a
 * TreeMap keyed by sequence number. The merged result must be gap-free and at most 50000 segments,
 * and it is returned as one playlist whose duration is the sum of its segments.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.time.OffsetDateTime;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

public abstract class HlsLivePlaylistUtil {
    /**
     * Multiline anchors let each tag sit on any line of the playlist; only the first match of each
     * pattern is read.
     */
    public static final RegexPattern playbackDurationPattern = new RegexPattern(
            "(?m)^#EXT-X-VK-PLAYBACK-DURATION:(\\d+)"
    );
    public static final RegexPattern startTimePattern = new RegexPattern(
            "(?m)^#EXT-X-VK-START-TIME:(\\S+)"
    );
    public static final RegexPattern programDateTimePattern = new RegexPattern(
            "(?m)^#EXT-X-PROGRAM-DATE-TIME:(\\S+)"
    );

    public static HlsPlaylist loadLiveWindow(URI uri, String content, Transformer transformer)
            throws URISyntaxException {
        // Without a positive, parseable playback duration the playlist is not treated as
        // rewindable live content, and null is returned.
        MatchResult playbackDurationMatch = playbackDurationPattern.find(content);
        if (playbackDurationMatch == null) {
            return null;
        }
        String playbackDurationGroup = (String) ((List) playbackDurationMatch.getGroupValues()).get(1);
        if (playbackDurationGroup == null) {
            return null;
        }
        Long durationMs = NumberParser2.parseLongOrNull(playbackDurationGroup);
        if (durationMs != null && durationMs <= 0) {
            durationMs = null;
        }
        if (durationMs == null) {
            return null;
        }
        long playbackDurationMs = durationMs;

        HlsPlaylist masterPlaylist = MediaParsingUtils.parseHlsPlaylist(uri, content);

        double totalDurationSec = masterPlaylist.durationSeconds;
        List<HlsSegment> rawSegments = masterPlaylist.segments;
        // A playlist with variants is a master playlist; only a media playlist with at least one
        // segment can be extended.
        boolean isMediaPlaylist = masterPlaylist.variants.isEmpty();
        if (!isMediaPlaylist || rawSegments.isEmpty()) {
            return null;
        }

        long totalDurationMs = (long) (totalDurationSec * 1000);
        if (totalDurationMs <= 0) {
            return null;
        }

        Iterator<HlsSegment> maxSegmentDurationIterator = rawSegments.iterator();
        if (!maxSegmentDurationIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        double maxSegmentDurationSec = maxSegmentDurationIterator.next().duration;
        while (maxSegmentDurationIterator.hasNext()) {
            maxSegmentDurationSec = Math.max(maxSegmentDurationSec, maxSegmentDurationIterator.next().duration);
        }
        // Each request is expected to return about total minus three of the longest segments,
        // floored at half the total. Example: 60 s total, 6 s max segment gives 60000 - 18000 =
        // 42000 ms; 10 s total, 4 s max gives -2000, raised to 5000.
        long requestDurationMs = totalDurationMs - (long) (3 * maxSegmentDurationSec * 1000);
        if (requestDurationMs < totalDurationMs / 2) {
            requestDurationMs = totalDurationMs / 2;
        }

        TreeMap segmentsMap = new TreeMap<>();
        HlsSegment initSegment = masterPlaylist.initSegment;

        // When both the start-time and program-date-time tags parse, program date time plus window
        // length minus start time gives the elapsed milliseconds at the window's end; a
        // non-positive result is discarded.
        Long startTimeMs = parseTagEpochMillis(content, startTimePattern);

        Long playlistStartMs = null;
        if (startTimeMs != null) {
            long startTimeMs2 = startTimeMs;
            Long programDateTimeMs = parseTagEpochMillis(content, programDateTimePattern);
            if (programDateTimeMs != null) {
                long programDateTimeMs2 = programDateTimeMs;
                playlistStartMs = programDateTimeMs2 + totalDurationMs - startTimeMs2;
                if (playlistStartMs <= 0) {
                    playlistStartMs = null;
                }
            }
        }

        long earliestStartMs = 0;
        if (playlistStartMs != null) {
            long playlistStartMs2 = playlistStartMs;
            earliestStartMs = playlistStartMs2;
        }
        // Starts one second inside the larger of the playback duration and that elapsed time.
        // Example: 100000 ms and a 42000 ms step request offsets 99000, 57000 and 15000, then stop
        // at -27000.
        long rewindStartTimeMs = Math.max(playbackDurationMs, earliestStartMs) - 1000;

        while (rewindStartTimeMs > 0) {
            HlsPlaylist rewindPlaylist;
            try {
                rewindPlaylist = MediaParsingUtils.parseHlsPlaylist(buildOffsetUri(uri, rewindStartTimeMs),
                        (String) transformer.transform(buildOffsetUri(uri, rewindStartTimeMs)));
            } catch (ResolverException e) {
                // An HTTP error is skipped only while nothing has been collected yet, so the
                // oldest offsets may be unreachable; any later failure, or another error kind,
                // propagates.
                if (segmentsMap.isEmpty() && e.messageRes == R.string.error_http) {
                    rewindPlaylist = null;
                } else {
                    throw e;
                }
            }
            if (rewindPlaylist != null) {
                if (initSegment == null) {
                    initSegment = rewindPlaylist.initSegment;
                }
                Iterator<HlsSegment> rewindIterator = rewindPlaylist.segments.iterator();
                while (rewindIterator.hasNext()) {
                    HlsSegment hlsSegment = rewindIterator.next();
                    // putIfAbsent keeps the copy of a sequence number from the earliest response,
                    // which is the one from the larger offset.
                    segmentsMap.putIfAbsent(hlsSegment.sequenceNumber, hlsSegment);
                }
            }
            rewindStartTimeMs -= requestDurationMs;
        }

        // Дополнительный запрос без параметра offset
        String liveContent = (String) transformer.transform(uri);
        HlsPlaylist livePlaylist = MediaParsingUtils.parseHlsPlaylist(uri, liveContent);

        Iterator<HlsSegment> liveIterator = livePlaylist.segments.iterator();
        while (liveIterator.hasNext()) {
            HlsSegment hlsSegment = liveIterator.next();
            segmentsMap.putIfAbsent(hlsSegment.sequenceNumber, hlsSegment);
        }

        if (segmentsMap.isEmpty()) {
            return null;
        }

        Set<Long> segmentSequences = segmentsMap.keySet();
        PlayerUtils.requireNotNullNamed(segmentSequences, "<get-keys>(...)");

        List<Long> sequenceList = CollectionUtils.toList(segmentSequences);
        long lastSegment = ((Number) CollectionUtils.last(sequenceList)).longValue();
        Object firstSegment = CollectionUtils.first(sequenceList);
        PlayerUtils.requireNotNullNamed(firstSegment, "first(...)");

        // Sequence numbers are sorted keys, so first to last must cover exactly size entries; e.g.
        // keys 10 to 14 need 5 entries, and a gap raises the live error.
        if (lastSegment - ((Number) firstSegment).longValue() + 1L != sequenceList.size()) {
            throw new ResolverException(R.string.error_hls_live, new Object[0], null, null, 12);
        }

        if (segmentsMap.size() > 50000) {
            throw new ResolverException(R.string.error_hls_segments_limit, new Object[0], null, null, 12);
        }

        Collection<HlsSegment> segmentValues = segmentsMap.values();
        PlayerUtils.requireNotNullNamed(segmentValues, "<get-values>(...)");

        List<HlsSegment> resultSegments = CollectionUtils.toList(segmentValues);

        // TreeMap values come in ascending sequence order, so resultSegments is already
        // time-ordered before the durations are summed.
        double resultTotalDurationSec = 0.0;
        Iterator<HlsSegment> resultDurationIterator = resultSegments.iterator();
        while (resultDurationIterator.hasNext()) {
            HlsSegment resultSegment = resultDurationIterator.next();
            resultTotalDurationSec += resultSegment.duration;
        }

        // Both list arguments are empty, so the result carries only segments, the init segment
        // from the first response that had one, and the summed duration.
        return new HlsPlaylist(
                EmptyList.INSTANCE,
                EmptyList.INSTANCE,
                resultSegments,
                initSegment,
                true,
                resultTotalDurationSec
        );
    }

    /**
     * Returns the first match of the pattern's group 1 as epoch milliseconds, or null when the tag
     * is missing or is not an ISO-8601 date-time with offset; parse errors are caught, not thrown.
     */
    public static final Long parseTagEpochMillis(String content, RegexPattern pattern) {
        MatchResult match = pattern.find(content);
        if (match == null) {
            return null;
        }

        String value = (String) ((List) match.getGroupValues()).get(1);
        if (value == null) {
            return null;
        }

        Object result;
        try {
            result = Long.valueOf(OffsetDateTime.parse(value).toInstant().toEpochMilli());
        } catch (Throwable e) {
            result = ResultUtils.createFailure(e);
        }

        if (result instanceof Failure2) {
            result = null;
        }
        return (Long) result;
    }


    /**
     * Inserts offset_p before any fragment, using '&' if the part before '#' already has a query
     * and '?' otherwise. Example: "p?x=1#f" with 5000 becomes "p?x=1&offset_p=5000#f".
     */
    public static URI buildOffsetUri(URI uri, long offsetMs) throws URISyntaxException {
        String uriString = uri.toString();
        PlayerUtils.requireNotNullNamed(uriString, "toString(...)");

        // A negative index means no '#', so the whole string is kept as the part before the
        // fragment and the fragment is empty.
        int hashIndex = StringUtils.indexOf(uriString, '#', 0, 6);
        int fragmentStart = hashIndex >= 0 ? hashIndex : uriString.length();

        String pathWithoutFragment = uriString.substring(0, fragmentStart);
        PlayerUtils.requireNotNullNamed(pathWithoutFragment, "substring(...)");

        String separator = StringUtils.contains(pathWithoutFragment, '?') ? "&" : "?";

        String fragment = uriString.substring(fragmentStart);
        PlayerUtils.requireNotNullNamed(fragment, "substring(...)");

        StringBuilder sb = new StringBuilder();
        sb.append(pathWithoutFragment);
        sb.append(separator);
        sb.append("offset_p=");

        String withOffset = StringHelpers.appendLongAndString(sb, offsetMs, fragment);

        return new URI(withOffset);
    }
}
