package unnamed;

/** Told when a period is prepared. */
public interface PreparedCallback {
    void onPrepared(MergingPeriod period);
}
