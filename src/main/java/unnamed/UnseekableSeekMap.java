package unnamed;

/** A seek map for a stream that can only be read from its start. */
public class UnseekableSeekMap implements SeekMap {
    public final long durationUs;

    public UnseekableSeekMap() {
        this(-9223372036854775807L);
    }

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        return new SeekPoints(TimePosition.ZERO);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
