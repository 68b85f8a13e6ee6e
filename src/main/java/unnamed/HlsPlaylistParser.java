/*
 * Turns an HLS master playlist into a sorted list of PageVideoOption entries, and returns an empty
 * list when parsing throws. The parsed playlist supplies the variants, while a second pass over
 * the raw body lines reads each EXT-X-STREAM-INF tag and maps its "WxH" resolution to whether its
 * CODECS include an mp4a entry. Each variant then becomes an option with a height label, an
 * optional size estimate and that audio flag. Variants with no numeric height or that fail the URL
 * check are dropped, and duplicate URLs are removed before sorting.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/* extracts variants from HLS (.m3u8) master playlist.
   pure metadata — no downloading, no muxing.
   fail-soft — returns empty list on garbage. */
public abstract class HlsPlaylistParser {
    /**
     * groups 1 and 2 hold width and height, later joined as "1280x720" to match the variant
     * resolution text
     */
    public static final RegexPattern RESOLUTION_PATTERN = new RegexPattern("RESOLUTION=(\\d+)x(\\d+)");
    /**
     * group 1 is everything between the quotes, so CODECS="" still matches with an empty value
     */
    public static final RegexPattern CODEC_PATTERN = new RegexPattern("CODECS=\"([^\"]*)\"");

    // parse master.m3u8 → PageVideoOption list. durationHint for size estimation.
    public static List parseVariants(String masterUrl, String masterBody, Long durationHint) {
        PlayerUtils.requireNotNullParameter(masterBody, "master");
        Object parsed;
        try {
            parsed = MediaParsingUtils.parseHlsPlaylist(new URI(masterUrl), masterBody);
        } catch (Throwable e) {
            parsed = ResultUtils.createFailure(e);
        }
        // A Failure2 result leads to the early return of an empty list, so bad input does not throw. Any other
        // result is cast to HlsPlaylist.
        HlsPlaylist playlist = parsed instanceof Failure2 ? null : (HlsPlaylist) parsed;
        // playlist is null only on the failure path, since a successful parse is cast above
        if (!(playlist != null)) {
            return EmptyList.INSTANCE;
        }
        else {

            // collect EXT-X-STREAM-INF blocks for CODECS detection
            final Iterable lines = StringUtils.lines(masterBody);
            final ArrayList<String> streamInfLines = new ArrayList<>();

            for (final Object element : lines) {
                String line = (String) element;

                if (StringUtils.startsWith(line, "#EXT-X-STREAM-INF", false)) {
                    streamInfLines.add(line);
                }
            }

            // check if audio is muxed into video (CODECS contains mp4a = muxed)
            final ArrayList pairs = new ArrayList();

            Pair3 pair;
            for (final String s : streamInfLines) {
                // a tag line gets a map entry only if it has both RESOLUTION and CODECS, otherwise
                // pair stays null and the line is skipped
                final RegexMatch resolutionMatch = HlsPlaylistParser.RESOLUTION_PATTERN.find(s);
                if (resolutionMatch != null) {
                    final RegexMatch codecMatch = HlsPlaylistParser.CODEC_PATTERN.find(s);
                    if (codecMatch != null) {
                        final String groupValue = (String) ((MatchGroupList) codecMatch.a()).get(1);
                        if (groupValue != null) {
                            final Object groupValue2 = ((MatchGroupList) resolutionMatch.a()).get(1);
                            final String key = groupValue2 + "x" + ((MatchGroupList) resolutionMatch.a()).get(2);
                            final List split = StringUtils.split(groupValue, new char[] { ',' }, 6);
                            boolean b = false;
                            if (!split.isEmpty()) {
                                final Iterator iterator2 = split.iterator();
                                while (iterator2.hasNext()) {
                                    // e.g. CODECS="avc1.4d401f, mp4a.40.2" splits into two parts,
                                    // and the trimmed second part starts with mp4a, so the flag
                                    // becomes true
                                    if (StringUtils.startsWith(StringUtils.trim((String)iterator2.next()).toString(), "mp4a", false)) {
                                        b = true;
                                        break;
                                    }
                                }
                            }
                            pair = new Pair3(key, b);
                        }
                        else {
                            pair = null;
                        }
                    }
                    else {
                        pair = null;
                    }
                }
                else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            final Map codecInfo = MapUtils.toPairMap(pairs);


            // build PageVideoOption from each variant
            List<PageVideoOption> options = new ArrayList<>();
            for (HlsVariant variant : (Iterable<HlsVariant>) playlist.variants) {
                // height is the text after 'x', e.g. "1280x720" gives "720", and a non-numeric
                // result skips the variant
                String rawHeight = StringUtils.substringAfter(variant.resolution, 'x', "");
                Integer height = NumberParser2.parseIntOrNull(rawHeight);
                String heightLabel = height != null ? height.toString() : null;
                if (heightLabel == null) continue;

                String mediaUrl = variant.uri.toString();
                if (!HttpUtils.isSecureUrl(mediaUrl)) continue;

                Long sizeBytes = null;
                if (durationHint != null) {
                    long duration = durationHint;
                    long bandwidth = variant.bandwidth;
                    if (bandwidth > 0) {
                        // e.g. bandwidth 2000000 and duration 60 give 15000000, and a bandwidth of
                        // zero or below leaves the size null
                        sizeBytes = bandwidth * duration / 8;
                    }
                }

                // null when no stream-inf line carried this exact resolution string, so the audio
                // flag stays unknown
                Boolean hasAudio = (Boolean) codecInfo.get(variant.resolution);

                options.add(new PageVideoOption(mediaUrl, heightLabel, sizeBytes, durationHint, hasAudio,
                        null, null, null, null, null, variant.getHeight(), null, null, 7136));
            }

            // dedup by URL
            HashSet<String> seen = new HashSet<>();
            List<PageVideoOption> unique = new ArrayList<>();
            for (PageVideoOption opt : options) {
                // add returns false for a URL already seen, so only the first option for each URL
                // is kept
                if (seen.add(opt.url)) unique.add(opt);
            }

            return CollectionUtils.sortedWith(unique, new SortKeyComparator(20));
        }
    }
}
