package unnamed;

/** Seek map over chunks given by parallel arrays of sizes, offsets, durations and start times. */
public final class CueIndex implements SeekMap {
    public final int length;
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;
    public final long durationUs;

    public CueIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        this.length = sizes.length;
        this.durationUs = length > 0 ? durationsUs[length - 1] + timesUs[length - 1] : 0;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /** The chunk starting at or before timeUs, and the next one when timeUs falls inside it. */
    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int chunk = ArraySearch.binarySearchFloor(timesUs, timeUs, true);
        TimePosition point = new TimePosition(timesUs[chunk], offsets[chunk]);
        if (point.timeUs >= timeUs || chunk == length - 1) {
            return new SeekPoints(point);
        }
        return new SeekPoints(point, new TimePosition(timesUs[chunk + 1], offsets[chunk + 1]));
    }
}
