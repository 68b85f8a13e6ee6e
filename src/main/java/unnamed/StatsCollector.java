package unnamed;

/** Sums what the player's decoders report, and keeps the data type of the last failed load. */
public final class StatsCollector implements StatsListener {
    public long accumulatedTime;
    public long accumulatedBytes;
    public int errorDataType;
}
