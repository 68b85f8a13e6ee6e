/*
 * Represents one key/value attribute. setValue updates both this entry and the matching slots of
 * the owning list, so changes show through the list.
 */
package unnamed;

import java.util.Map;

/** One attribute of an element; setting its value writes through to the element's list. */
public final class AttributeEntry implements Map.Entry<String, String> {
    public final String key;
    public String value;
    public final AttributeList parent;

    public AttributeEntry(String key, String value, AttributeList parent) {
        this.key = key;
        this.value = value;
        this.parent = parent;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        // A null value reads as empty, both for getValue and for the old value that setValue
        // returns.
        return value == null ? "" : value;
    }

    @Override
    public String setValue(String newValue) {
        String old = getValue();
        if (parent != null) {
            // Every slot with an equal key is changed, not only the first, because the list may
            // hold a key more than once.
            for (int i = 0; i < parent.size; i++) {
                if (key.equals(parent.keys[i])) {
                    parent.values[i] = newValue;
                }
            }
        }
        value = newValue;
        return old;
    }
}
