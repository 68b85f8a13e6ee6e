package unnamed;

/** Finds the segments of a representation by time within a period. */
public interface SegmentIndex {
    long getSegmentNum(long timeUs, long periodDurationUs);

    long getTimeUs(long segmentNum);

    long getSegmentCount(long periodDurationUs);
}
