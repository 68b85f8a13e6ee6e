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

    public HlsPlaylist(List variants, List renditions, List segments, HlsSegment initSegment, boolean ended, double durationSeconds) {
        this.variants = variants;
        this.renditions = renditions;
        this.segments = segments;
        this.initSegment = initSegment;
        this.ended = ended;
        this.durationSeconds = durationSeconds;
    }
}
