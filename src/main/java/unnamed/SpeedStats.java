package unnamed;

/** Bytes counted since startTime, on a nanosecond clock; SpeedUpdater turns them into a rate. */
public final class SpeedStats {
    public final ValueProvider clock = () -> System.nanoTime();
    public long startBytes;
    public long startTime = System.nanoTime();
}
