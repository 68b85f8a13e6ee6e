/*
 * Holds unrelated static helpers: a position comparison, a radix range check, an AC-4 sync frame
 * header reader and a Vimeo video resolver. readAc4SyncHeader reads fields in bitstream order from
 * a BitArray placed at a sync word and packs the sample rate, full frame size and samples per
 * frame into a NalUnitHeader. resolveVideo fetches the player config and builds one option per
 * height from the progressive files. It falls back to the HLS master playlist only when none
 * qualify, and returns the options sorted.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the compare-and-swap helpers, and static helpers: the Vimeo resolver.
 */
public abstract class BaseUnsafeSync {

    /** Whether two reported positions are in the same period, or the same ad. */
    public static boolean matches(PositionSnapshot position, PositionSnapshot other) {
        // Only the period ids are compared, with null equal to null.
        return Objects.equals(position.periodId, other.periodId);
    }

    public static int checkRadix(int radix) {
        // Accepts 2 through 36 inclusive and returns the radix unchanged.
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    /** Samples per AC-4 frame at 48 kHz, by frame rate index. */
    private static final int[] AC4_FRAME_SAMPLES = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    /** Reads an AC-4 sync frame header and the start of its table of contents. */
    public static NalUnitHeader readAc4SyncHeader(BitArray bits) {
        // Sync word 0xAC41 marks a frame that carries a 2-byte CRC after its payload.
        boolean withCrc = bits.readBits(16) == 0xAC41;
        int frameSize = bits.readBits(16);
        int headerSize = 4;
        // A 16-bit size of 0xFFFF escapes to a 24-bit size, making the header 7 bytes instead of
        // 4.
        if (frameSize == 0xFFFF) {
            frameSize = bits.readBits(24);
            headerSize = 7;
        }
        // For example a 16-bit size of 1000 with CRC gives 1000 + 4 + 2 = 1006 bytes in all.
        frameSize += headerSize + (withCrc ? 2 : 0);
        // bitstream_version 3 continues in variable_bits
        if (bits.readBits(2) == 3) {
            // Each round skips 2 bits; a set continuation bit then asks for another round.
            do {
                bits.skipBits(2);
            } while (bits.readBit());
        }
        bits.skipBits(10);
        if (bits.readBit() && bits.readBits(3) > 0) {
            bits.skipBits(2);
        }
        int sampleRate = bits.readBit() ? 48000 : 44100;
        int rateIndex = bits.readBits(4);
        int samples = 0;
        // At 44100 Hz only index 13 is listed (2048 samples), at 48000 Hz indices 0 to 13 are; any
        // other index leaves samples at 0.
        if (sampleRate == 44100 ? rateIndex == 13 : rateIndex < 14) {
            samples = AC4_FRAME_SAMPLES[rateIndex];
        }
        return new NalUnitHeader(sampleRate, frameSize, samples);
    }

    /**
     * Reads the Vimeo player config of the link's video: its progressive files, one per height,
     * or else the variants of its HLS playlist on the default CDN.
     */
    public static VideoInfo resolveVideo(String url, String cookie) throws URISyntaxException, JSONException {
        String videoId = VideoLinkParser.extractVideoId(url);
        if (videoId == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        JSONObject config = new JSONObject(HttpUtils.fetchText("https://player.vimeo.com/video/" + videoId + "/config", url, cookie, 2097152, null, 112));
        JSONObject video = config.optJSONObject("video");
        String title = video != null ? HttpUtils.cleanText(video.optString("title")) : null;
        long seconds = video != null ? video.optLong("duration") : 0L;
        Long duration = seconds > 0 ? Long.valueOf(seconds) : null;
        JSONObject request = config.optJSONObject("request");
        JSONObject files = request != null ? request.optJSONObject("files") : null;
        // Without request.files there is nothing to offer; a missing video object only leaves
        // title and duration null.
        if (files == null) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        List options = new ArrayList();
        HashSet<Integer> heights = new HashSet<>();
        JSONArray progressive = files.optJSONArray("progressive");
        for (int i = 0; progressive != null && i < progressive.length(); i++) {
            JSONObject file = progressive.optJSONObject(i);
            String fileUrl = file != null ? file.optString("url") : "";
            int height = file != null ? file.optInt("height") : 0;
            // A file needs a secure URL and a positive height; heights.add returns false for a
            // repeated height, so the first file of each height wins.
            if (HttpUtils.isSecureUrl(fileUrl) && height > 0 && heights.add(height)) {
                int width = file.optInt("width");
                options.add(new PageVideoOption(fileUrl, String.valueOf(height), null, duration, Boolean.TRUE, null, null, null, null, null, width > 0 ? Integer.valueOf(width) : null, null, null, 7136));
            }
        }
        // The HLS fallback runs only when no progressive file qualified, and its parsed variants
        // replace the empty list.
        if (options.isEmpty()) {
            JSONObject hls = files.optJSONObject("hls");
            JSONObject cdns = hls != null ? hls.optJSONObject("cdns") : null;
            if (cdns != null) {
                JSONObject cdn = cdns.optJSONObject(hls.optString("default_cdn"));
                // With no entry under default_cdn, the first key the cdns object yields is taken.
                if (cdn == null) {
                    Iterator keys = cdns.keys();
                    cdn = keys.hasNext() ? cdns.optJSONObject((String) keys.next()) : null;
                }
                String masterUrl = cdn != null ? cdn.optString("url") : "";
                if (HttpUtils.isSecureUrl(masterUrl)) {
                    options = HlsPlaylistParser.parseVariants(masterUrl, HttpUtils.fetchText(masterUrl, url, "", 1048576, null, 112), duration);
                }
            }
        }
        // Neither source yielding an option ends in the same unavailable error.
        if (options.isEmpty()) {
            throw new ResolverException(R.string.external_video_unavailable);
        }
        return new VideoInfo(title, CollectionUtils.sortedWith(options, new SortKeyComparator(29)), "", null, null, null, null, null, 248);
    }
}
