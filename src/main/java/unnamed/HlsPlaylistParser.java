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
    public static final bp1 RESOLUTION_PATTERN = new bp1("RESOLUTION=(\\d+)x(\\d+)");
    public static final bp1 CODEC_PATTERN = new bp1("CODECS=\"([^\"]*)\"");

    // parse master.m3u8 → PageVideoOption list. durationHint for size estimation.
    public static List parseVariants(String masterUrl, String masterBody, Long durationHint) {
        PlayerUtils.requireNotNullParameter(masterBody, "master");
        Object parsed;
        try {
            parsed = MediaParsingUtils.parseHlsPlaylist(new URI(masterUrl), masterBody);
        } catch (Throwable e) {
            parsed = qt.g(e);
        }
        // An hq1 result leads to the early return of v40.h, so bad input does not throw. Any other
        // result is cast to HlsPlaylist.
        HlsPlaylist playlist = parsed instanceof hq1 ? null : (HlsPlaylist) parsed;
        if (!(playlist != null)) {
            return v40.h;
        }
        else {

            // collect EXT-X-STREAM-INF blocks for CODECS detection
            final Iterable lines = lz1.s0(masterBody);
            final ArrayList<String> streamInfLines = new ArrayList<>();

            for (final Object element : lines) {
                String line = (String) element;

                // Only EXT-X-STREAM-INF lines feed the audio detection below. Other tags never
                // affect hasAudio.
                if (tz1.f0(line, "#EXT-X-STREAM-INF", false)) {
                    streamInfLines.add(line);
                }
            }

            // check if audio is muxed into video (CODECS contains mp4a = muxed)
            final ArrayList pairs = new ArrayList();

            yd1 pair;
            for (final String s : streamInfLines) {
                // A line gives an entry only if it has both RESOLUTION and CODECS. Otherwise it
                // adds nothing to codecInfo.
                final yw0 resolutionMatch = HlsPlaylistParser.RESOLUTION_PATTERN.b(s);
                if (resolutionMatch != null) {
                    final yw0 codecMatch = HlsPlaylistParser.CODEC_PATTERN.b(s);
                    if (codecMatch != null) {
                        final String groupValue = (String) ((ww0) codecMatch.a()).get(1);
                        if (groupValue != null) {
                            final Object groupValue2 = ((ww0) resolutionMatch.a()).get(1);
                            final String key = groupValue2 + "x" + ((ww0) resolutionMatch.a()).get(2);
                            final List split = lz1.A0(groupValue, new char[] { ',' }, 6);
                            boolean b = false;
                            if (!split.isEmpty()) {
                                final Iterator iterator2 = split.iterator();
                                while (iterator2.hasNext()) {
                                    if (tz1.f0(lz1.I0((String)iterator2.next()).toString(), "mp4a", false)) {
                                        b = true;
                                        break;
                                    }
                                }
                            }
                            pair = new yd1(key, b);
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
            final Map codecInfo = qw0.T(pairs);


            // build PageVideoOption from each variant
            List<PageVideoOption> options = new ArrayList<>();
            for (HlsVariant variant : (Iterable<HlsVariant>) playlist.segments) {
                String rawHeight = lz1.D0(variant.resolution, 'x', "");
                Integer height = sz1.W(rawHeight);
                String heightLabel = height != null ? height.toString() : null;
                // Variants without a numeric height are dropped.
                if (heightLabel == null) continue;

                String mediaUrl = variant.uri.toString();
                // Variants whose URL fails isSecureUrl are left out of the result.
                if (!HttpUtils.isSecureUrl(mediaUrl)) continue;

                Long sizeBytes = null;
                if (durationHint != null) {
                    long duration = durationHint;
                    long bandwidth = variant.bandwidth;
                    if (bandwidth > 0) {
                        // The division by 8 turns bits into bytes. For example, a bandwidth of
                        // 2000000 and a duration of 60 give 15000000. A bandwidth of zero or less,
                        // or no duration hint, leaves the size null.
                        sizeBytes = bandwidth * duration / 8;
                    }
                }

                // This is null when no stream-info line produced an entry for this resolution.
                Boolean hasAudio = (Boolean) codecInfo.get(variant.resolution);

                options.add(new PageVideoOption(mediaUrl, heightLabel, sizeBytes, durationHint, hasAudio,
                        null, null, null, null, null, variant.getHeight(), null, null, 7136));
            }

            // dedup by URL
            HashSet<String> seen = new HashSet<>();
            List<PageVideoOption> unique = new ArrayList<>();
            for (PageVideoOption opt : options) {
                // The first option with a given URL wins, and later duplicates are dropped before
                // sorting.
                if (seen.add(opt.url)) unique.add(opt);
            }

            return kn.y0(unique, new SortKeyComparator(20));
        }
    }
}
