/*
 * ArrayList built with a caller-given initial capacity; hasNegativeSize reports size() below zero.
 */
package unnamed;

import java.util.ArrayList;

public final class PresizedArrayList extends ArrayList{

    public final boolean hasNegativeSize() {
        return size() < 0;
    }

    public PresizedArrayList(int capacity) {
        super(capacity);
    }
}
