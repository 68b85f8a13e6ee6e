package unnamed;

/** An entry ordered by its position number. */
public final class OrderedEntry {
    public final int order;

    public OrderedEntry(int order) {
        this.order = order;
    }
}
