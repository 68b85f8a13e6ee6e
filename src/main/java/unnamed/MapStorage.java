package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/** Keys and values in parallel arrays, the first size slots in use; each change adds 32 to modCount. */
public class MapStorage {
    public Object[] keyArray = new Object[0];
    public Object[] valueArray = new Object[0];
    public int size;
    public int modCount;

    public final Object[] keys() {
        return keyArray;
    }

    public final Object[] values() {
        return valueArray;
    }

    /** The map holding the entries instead of the arrays; this storage never hands them over. */
    public final Map delegate() {
        return null;
    }

    public final int size() {
        return size;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final Object remove(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keyArray[i], key)) {
                Object value = valueArray[i];
                // Later entries move down one slot, so iterators step back after a removal.
                System.arraycopy(keyArray, i + 1, keyArray, i, size - i - 1);
                System.arraycopy(valueArray, i + 1, valueArray, i, size - i - 1);
                size--;
                keyArray[size] = null;
                valueArray[size] = null;
                modCount += 32;
                return value;
            }
        }
        return null;
    }

    public final void clear() {
        Arrays.fill(keyArray, 0, size, null);
        Arrays.fill(valueArray, 0, size, null);
        size = 0;
        modCount += 32;
    }
}
