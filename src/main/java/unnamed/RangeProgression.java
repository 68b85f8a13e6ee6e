package unnamed;

/** An inclusive range of longs, first..last (Kotlin's LongRange). */
public final class RangeProgression {
    public final long first;
    public final long last;

    public RangeProgression(long first, long last) {
        this.first = first;
        this.last = last;
    }
}
