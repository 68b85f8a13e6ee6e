/*
 * Stores attributes in two parallel arrays: slot i of keys pairs with slot i of values, and only
 * the first size slots are in use.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/** The attributes of an HTML element in insertion order; keys starting with '/' are internal. */
public final class AttributeList implements Iterable {
    public int size;
    public String[] keys = new String[3];
    public String[] values = new String[3];

    public static boolean isInternalKey(String key) {
        // A lone "/" is not internal; the key needs at least one character after the slash.
        return key != null && key.length() > 1 && key.charAt(0) == '/';
    }

    public AttributeList add(String key, String value) {
        // Capacity doubles when full, from 3 to 6 to 12; add does not check for an existing key,
        // so duplicates are kept.
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        return this;
    }

    @Override
    public Iterator iterator() {
        return new AttributeIterator(this);
    }

    public int size() {
        return size;
    }

    public void remove(int index) {
        int moved = size - index - 1;
        if (moved > 0) {
            System.arraycopy(keys, index + 1, keys, index, moved);
            System.arraycopy(values, index + 1, values, index, moved);
        }
        size--;
        // Nulls the vacated last slot so removed strings are not kept alive.
        keys[size] = null;
        values[size] = null;
    }
}
