package unnamed;

import java.io.IOException;

/**
 * Seeks in a program stream: guesses a byte position for the target time from the bounds known so
 * far, reads the first clock reference there and narrows the bounds on it until close enough.
 */
public final class PsSeeker {
    /** Reads clock references through the clock it holds in second. */
    public final ClockAdapter scrSeeker;
    public final long ceilingTimeUs;
    public final long floorPosition;
    public final long ceilingPosition;
    public final long bytesPerFrame;
    public final int minimumRange;
    public final SeekMap seekMap;
    /** Target time, floor time, ceiling time, floor byte, ceiling byte; null when no seek is pending. */
    public long[] pendingSeek;

    // The converter (ContextKey kind 4) keeps seek times as they are.
    public PsSeeker(ContextKey converter, ClockAdapter scrSeeker, long durationUs, long ceilingTimeUs, long floorPosition,
            long ceilingPosition, long bytesPerFrame, int minimumRange) {
        this.scrSeeker = scrSeeker;
        this.ceilingTimeUs = ceilingTimeUs;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        this.bytesPerFrame = bytesPerFrame;
        this.minimumRange = minimumRange;
        this.seekMap = new SeekMap() {
            public boolean isSeekable() {
                return true;
            }

            public SeekPoints getSeekPoints(long timeUs) {
                return new SeekPoints(new TimePosition(timeUs, guess(timeUs, 0, ceilingTimeUs, floorPosition, ceilingPosition)));
            }

            public long getDurationUs() {
                return durationUs;
            }
        };
    }

    public void setSeekTarget(long timeUs) {
        if (pendingSeek == null || pendingSeek[0] != timeUs) {
            pendingSeek = new long[] {timeUs, 0, ceilingTimeUs, floorPosition, ceilingPosition};
        }
    }

    /** Returns 1 with the position set when the input has to move first, else 0 once the seek is done. */
    public int handlePendingSeek(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        long[] s = pendingSeek;
        long target = s[3];
        while (s[4] - s[3] > minimumRange) {
            long pos = guess(s[0], s[1], s[2], s[3], s[4]);
            target = pos;
            if (input.getPosition() != pos) {
                seekPosition.position = pos;
                return 1;
            }
            long[] found = findScr(input, pos);
            if (found == null) {
                break;
            }
            if (found[1] > s[0]) {
                s[2] = found[1];
                s[4] = pos;
                target = s[3];
            } else if (s[0] - found[1] <= 100000L) {
                // Within 0.1 s before the target: reading starts at that pack.
                target = found[0];
                break;
            } else {
                s[1] = found[1];
                s[3] = Math.max(found[0], s[3] + 1);
                target = s[3];
            }
        }
        pendingSeek = null;
        input.resetPeekPosition();
        if (input.getPosition() == target) {
            return 0;
        }
        seekPosition.position = target;
        return 1;
    }

    /** The byte position and time of the first clock reference within 20000 bytes of pos, or null. */
    private long[] findScr(ExtractorInput input, long pos) throws IOException {
        int size = (int) Math.min(20000L, ceilingPosition - pos);
        ByteReader buffer = new ByteReader(size);
        input.resetPeekPosition();
        if (!input.peekFully(buffer.data, 0, size, true)) {
            return null;
        }
        for (int i = 0; i + 4 <= size; i++) {
            if (TimestampReader.peekInt(buffer.data, i) == 442) {
                buffer.setPosition(i + 4);
                long scr = TimestampReader.readScr(buffer);
                if (scr != MediaClockSync.TIME_UNSET) {
                    return new long[] {pos + i, ((MediaClockSync) scrSeeker.second).resolveSynced(scr)};
                }
            }
        }
        return null;
    }

    /** Guesses where targetUs lies between the bounds, taking the bytes between them as evenly spread in time. */
    private long guess(long targetUs, long floorUs, long ceilUs, long floorPos, long ceilPos) {
        if (ceilUs - floorUs <= 1 || ceilPos - floorPos <= 1) {
            return floorPos;
        }
        long pos = floorPos + (long) ((double) (targetUs - floorUs) * (ceilPos - floorPos) / (ceilUs - floorUs)) - bytesPerFrame;
        return Math.max(floorPos, Math.min(pos, ceilPos - 1));
    }
}
