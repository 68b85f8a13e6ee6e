package unnamed;

/**
 * Turns 33-bit 90 kHz stream timestamps into microseconds, unwrapping them and shifting them so
 * that the first one maps to the first sample time.
 */
public final class MediaClockSync {
    public static final long TIME_UNSET = -9223372036854775807L;
    /** A first sample time meaning that timestamps are used as they are. */
    public static final long MODE_NO_OFFSET = Long.MAX_VALUE;
    private static final long WRAP = 1L << 33;

    public long firstSampleTimestampUs;
    public long timestampOffsetUs;
    public long lastUnadjustedTimestampUs;

    public MediaClockSync(long firstSampleTimestampUs) {
        reset(firstSampleTimestampUs);
    }

    public synchronized void reset(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        this.timestampOffsetUs = firstSampleTimestampUs == MODE_NO_OFFSET ? 0 : TIME_UNSET;
        this.lastUnadjustedTimestampUs = TIME_UNSET;
    }

    public synchronized long getAnchorTimestamp() {
        return firstSampleTimestampUs == MODE_NO_OFFSET ? TIME_UNSET : firstSampleTimestampUs;
    }

    /** Maps a timestamp, taking the wrap-around closest to the last one. */
    public synchronized long resolveSynced(long pts90kHz) {
        if (pts90kHz == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (lastUnadjustedTimestampUs != TIME_UNSET) {
            long lastPts = usToPts(lastUnadjustedTimestampUs);
            long closestWrapCount = (lastPts + (WRAP / 2)) / WRAP;
            long below = pts90kHz + WRAP * (closestWrapCount - 1);
            long above = pts90kHz + WRAP * closestWrapCount;
            pts90kHz = Math.abs(below - lastPts) < Math.abs(above - lastPts) ? below : above;
        }
        return adjust(ptsToUs(pts90kHz));
    }

    /** Maps a timestamp, taking the first wrap-around not earlier than the last one. */
    public synchronized long resolveNextSynced(long pts90kHz) {
        if (pts90kHz == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (lastUnadjustedTimestampUs != TIME_UNSET) {
            long lastPts = usToPts(lastUnadjustedTimestampUs);
            long below = pts90kHz + WRAP * (lastPts / WRAP);
            pts90kHz = below >= lastPts ? below : below + WRAP;
        }
        return adjust(ptsToUs(pts90kHz));
    }

    private long adjust(long timeUs) {
        if (timestampOffsetUs == TIME_UNSET) {
            timestampOffsetUs = firstSampleTimestampUs - timeUs;
        }
        lastUnadjustedTimestampUs = timeUs;
        return timeUs + timestampOffsetUs;
    }

    public static long ptsToUs(long pts) {
        return pts * 1000000L / 90000L;
    }

    public static long usToPts(long us) {
        return us * 90000L / 1000000L;
    }
}
