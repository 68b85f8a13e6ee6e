/*
 * Base comparator whose thenOrder wraps the current order in a WrappedSortOrder.
 */
package unnamed;

import java.util.Comparator;

public abstract class SortOrder2 implements Comparator {
    public SortOrder2() {}

    public SortOrder2 thenOrder() {
        return new WrappedSortOrder(this);
    }

    public SortOrder2(int i) {}
}
