/*
 * Compares two MediaEntry2 values by name under the collator's rules; kind is stored but compare
 * never reads it, and other argument types fail the cast.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/** Orders library entries by name through a collator. */
public final class CollatorComparator implements Comparator {
    public final Collator collator;
    public final int kind;

    public CollatorComparator(Collator collator, int kind) {
        this.collator = collator;
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        return collator.compare(((MediaEntry2) left).name, ((MediaEntry2) right).name);
    }
}
