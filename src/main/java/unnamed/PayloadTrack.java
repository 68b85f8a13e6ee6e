package unnamed;

/** One PES stream of a program stream: its reader, the header bits and the timing state. */
public final class PayloadTrack {
    public final ElementaryReader reader;
    public final MediaClockSync timestampAdjuster;
    public final BitArray bitArray = new BitArray(new byte[256], 256);
    public boolean ptsFlag;
    public boolean dtsFlag;
    public boolean seenFirstDts;
    public long timeUs;

    public PayloadTrack(ElementaryReader reader, MediaClockSync timestampAdjuster) {
        this.reader = reader;
        this.timestampAdjuster = timestampAdjuster;
    }
}
