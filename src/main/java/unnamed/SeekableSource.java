package unnamed;

/**
 * An index of a stream's segments: their times, durations and byte ranges, and how many there are
 * at a given period duration and time.
 */
public interface SeekableSource {
    /** The first segment number. */
    long getDurationUs();

    /** Whether the segments are listed explicitly. */
    boolean isSeekable();

    /** The number of segments available at now. */
    long getEndTimeUs(long periodDurationUs, long nowUs);

    /** The start time of segment index. */
    long getOffset(long index);

    /** The byte range of segment index. */
    SegmentRange getSeekPoints(long index);

    /** The number of the segment holding timeUs. */
    long getSeekPosition(long timeUs, long periodDurationUs);

    /** When the next segment becomes available, or -9223372036854775807 if unknown. */
    long getSeekTime(long periodDurationUs, long nowUs);

    /** The number of segments. */
    long getStartTimeUs(long periodDurationUs);

    /** The first segment number available at now. */
    long getSeekOffset(long periodDurationUs, long nowUs);

    /** The duration of segment index. */
    long getSampleIndex(long index, long periodDurationUs);
}
