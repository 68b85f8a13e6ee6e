package unnamed;

import java.util.List;

/**
 * Cues parsed from one sample, with their start time and duration (-9223372036854775807 when the
 * sample's own timing applies).
 */
public final class CuesWithTiming {
    public final long startTimeUs;
    public final long durationUs;
    public final List cues;

    public CuesWithTiming(long startTimeUs, long durationUs, List cues) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.cues = cues;
    }
}
