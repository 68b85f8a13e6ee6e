package unnamed;

import java.util.List;

/**
 * A parsed HLS playlist: a master playlist has variants and audio renditions, a media playlist has
 * segments, an optional header segment (EXT-X-MAP), whether it ended, and its total duration.
 */
public final class HlsPlaylist {
    public final List<HlsVariant> variants;
    public final List renditions;
    public final List<HlsSegment> segments;
    public final HlsSegment initSegment;
    public final boolean ended;
    public final double durationSeconds;
    // The same, under the name the site resolvers read
    public final double duration;

    public HlsPlaylist(List variants, List renditions, List segments, HlsSegment initSegment, boolean ended, double durationSeconds) {
        this.variants = variants;
        this.renditions = renditions;
        this.segments = segments;
        this.initSegment = initSegment;
        this.ended = ended;
        this.durationSeconds = durationSeconds;
        this.duration = durationSeconds;
    }

    /**
     * The audio rendition of the group: the one named, or with no name given the group's default,
     * else its first; null when the group has none.
     */
    public final Audio findRendition(String group, String name) {
        Audio found = null;
        for (Object item : renditions) {
            Audio audio = (Audio) item;
            if (!audio.group.equals(group) || (name != null && !name.equals(audio.name))) {
                continue;
            }
            if (found == null || (name == null && audio.isDefault && !found.isDefault)) {
                found = audio;
            }
        }
        return found;
    }

    /** The bytes of all segments and the header, known only when every one has a byte range. */
    public final Long totalBytes() {
        if (segments.isEmpty()) {
            return null;
        }
        long total = 0;
        for (HlsSegment segment : segments) {
            if (segment.byteRange == null) {
                return null;
            }
            total += segment.byteRange.length;
        }
        if (initSegment != null) {
            if (initSegment.byteRange == null) {
                return null;
            }
            total += initSegment.byteRange.length;
        }
        return total;
    }
}
