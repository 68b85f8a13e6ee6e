package unnamed;

/** An entry ordered by its value. */
public final class SortEntry {
    public final int value;

    public SortEntry(int value) {
        this.value = value;
    }
}
