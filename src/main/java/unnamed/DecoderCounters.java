package unnamed;

/** Counts of a decoder's work; whoever reads or writes them holds its monitor. */
public final class DecoderCounters {
    public long time;
    public long bytes;
}
