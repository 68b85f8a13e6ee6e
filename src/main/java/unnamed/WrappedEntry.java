/*
 * Forwards each Map.Entry method to the entry it wraps, so setValue writes through to the wrapped
 * entry.
 */
package unnamed;

import java.util.Map;

/** A map entry seen through a wrapper: reads and writes go to the wrapped entry. */
public final class WrappedEntry implements Map.Entry {
    public final Map.Entry entry;

    public WrappedEntry(Map.Entry entry) {
        this.entry = entry;
    }

    @Override
    public Object getKey() {
        return entry.getKey();
    }

    @Override
    public Object getValue() {
        return entry.getValue();
    }

    @Override
    public Object setValue(Object value) {
        return entry.setValue(value);
    }

    @Override
    public boolean equals(Object other) {
        // Another WrappedEntry is unwrapped first, so wrappers of equal entries compare equal. A
        // wrapper also equals any plain entry that its wrapped entry equals.
        return entry.equals(other instanceof WrappedEntry ? ((WrappedEntry) other).entry : other);
    }

    @Override
    public int hashCode() {
        return entry.hashCode();
    }

    @Override
    public String toString() {
        return entry.toString();
    }
}
