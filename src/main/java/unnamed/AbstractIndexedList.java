/*
 * Adapts two abstract hooks to the list contract: size reports computeSize, and remove by index
 * returns whatever elementAt gives for that index.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractIndexedList extends AbstractList<Object> implements List<Object> {
    public AbstractIndexedList() {}

    public AbstractIndexedList(int i) {}

    public abstract int computeSize();

    public abstract Object elementAt(int index);

    @Override // java.util.AbstractList
    public final Object remove(int index) {
        return elementAt(index);
    }

    @Override
    public final int size() {
        return computeSize();
    }
}
