/*
 * Long.compare with right and left swapped sorts in descending order, so addedAt 200 comes before
 * 100; both arguments must be Entry or the cast throws.
 */
package unnamed;

import java.util.Comparator;

/** Private items, the most recently added first. */
public final class EntryComparator implements Comparator {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        return Long.compare(((Entry) right).addedAt, ((Entry) left).addedAt);
    }
}
