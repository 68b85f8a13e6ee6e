package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/** Elements with their counts in insertion order: elements[i] occurs keys[i] times. */
public final class ObjectStore {
    public Object[] elements = new Object[0];
    public int[] keys = new int[0];
    public int size;
    private final HashMap slots = new HashMap();

    public void ensureCapacity(int capacity) {
        if (capacity > elements.length) {
            elements = Arrays.copyOf(elements, capacity);
            keys = Arrays.copyOf(keys, capacity);
        }
    }

    /** The count of element, 0 when it is absent. */
    public int indexOfValue(Object element) {
        Integer slot = (Integer) slots.get(element);
        return slot == null ? 0 : keys[slot];
    }

    /** Sets the count of element, appending the element when it is new. */
    public void put(int count, Object element) {
        Integer slot = (Integer) slots.get(element);
        if (slot == null) {
            ensureCapacity(ArrayBuilder.newCapacity(elements.length, size + 1));
            slot = size++;
            slots.put(element, slot);
            elements[slot] = element;
        }
        keys[slot] = count;
    }
}
