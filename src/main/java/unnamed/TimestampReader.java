package unnamed;

/** Finds a program stream's duration from its first and last clock references (SCR). */
public final class TimestampReader {
    public final int kind;
    public final MediaClockSync timestampAdjuster = new MediaClockSync(0L);
    public final ByteReader buffer = new ByteReader();
    public boolean durationReadFinished;
    public boolean firstScrRead;
    public boolean lastScrRead;
    public long firstScrValue = MediaClockSync.TIME_UNSET;
    public long lastScrValue = MediaClockSync.TIME_UNSET;
    public long durationUs = MediaClockSync.TIME_UNSET;

    public TimestampReader(int kind) {
        this.kind = kind;
    }

    public void finishRead(ExtractorInput input) {
        durationReadFinished = true;
        input.resetPeekPosition();
    }

    public static int peekInt(byte[] data, int pos) {
        return (data[pos] & 255) << 24 | (data[pos + 1] & 255) << 16 | (data[pos + 2] & 255) << 8 | (data[pos + 3] & 255);
    }

    /** Reads the 33-bit SCR of the pack header after its start code, or TIME_UNSET if its marker bits are wrong. */
    public static long readScr(ByteReader data) {
        if (data.bytesLeft() < 6) {
            return MediaClockSync.TIME_UNSET;
        }
        byte[] b = new byte[6];
        data.readBytes(b, 0, 6);
        if ((b[0] & 196) != 68 || (b[2] & 4) != 4 || (b[4] & 4) != 4 || (b[5] & 1) != 1) {
            return MediaClockSync.TIME_UNSET;
        }
        return (long) (b[0] & 56) << 27 | (long) (b[0] & 3) << 28 | (b[1] & 255) << 20 | (b[2] & 248) << 12
                | (b[2] & 3) << 13 | (b[3] & 255) << 5 | (b[4] & 248) >> 3;
    }
}
