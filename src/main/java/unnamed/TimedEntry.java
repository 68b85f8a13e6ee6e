package unnamed;

/** An entry ordered by the time it carries. */
public final class TimedEntry {
    public final long time;

    public TimedEntry(long time) {
        this.time = time;
    }
}
