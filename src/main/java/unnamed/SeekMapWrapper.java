package unnamed;

/**
 * Hands on a seek map whose byte positions are moved up by the owner's start offset (its bits).
 */
public final class SeekMapWrapper extends ForwardingSeekMap {
    public final ChainedBitSet owner;
    public final SeekMap seekMap;

    public SeekMapWrapper(ChainedBitSet owner, SeekMap delegate, SeekMap seekMap) {
        super(delegate);
        this.owner = owner;
        this.seekMap = seekMap;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        SeekPoints points = seekMap.getSeekPoints(timeUs);
        long offset = owner.bits;
        return new SeekPoints(new TimePosition(points.first.timeUs, points.first.position + offset),
                new TimePosition(points.second.timeUs, points.second.position + offset));
    }
}
