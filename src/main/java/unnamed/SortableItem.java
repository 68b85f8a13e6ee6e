/*
 * Wraps a PlayerMessage with mutable ordering fields that callers fill in before sorting.
 */
package unnamed;

public final class SortableItem implements Comparable {
    public final PlayerMessage source;
    public Object key;
    public int priority;
    public long sequence;

    public SortableItem(PlayerMessage source) {
        this.source = source;
    }

    // Items with a key sort first, then by priority, then by sequence.
    @Override
    public final int compareTo(Object obj) {
        SortableItem other = (SortableItem) obj;
        if ((this.key == null) != (other.key == null)) {
            return this.key != null ? -1 : 1;
        }
        // Two keyless items compare equal, so priority and sequence only matter among keyed items.
        if (this.key == null) {
            return 0;
        }
        // Lower priority sorts first: priorities 2 and 5 give -3. Equal priorities fall back to
        // sequence.
        int p = this.priority - other.priority;
        return p != 0 ? p : Long.compare(this.sequence, other.sequence);
    }
}
