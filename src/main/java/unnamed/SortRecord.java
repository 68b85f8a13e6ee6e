package unnamed;

/** A record ordered by its value. */
public final class SortRecord {
    public final long value;

    public SortRecord(long value) {
        this.value = value;
    }
}
