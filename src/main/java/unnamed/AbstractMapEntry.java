/*
 * Gives a map entry equals, hashCode and toString built only from getKey and getValue, so a
 * subclass supplies those two and equals any Map.Entry with equal key and value.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * Map entry whose equality, hash and text follow the Map.Entry contract.
 */
public abstract class AbstractMapEntry implements Map.Entry {
    @Override
    public boolean equals(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry that = (Map.Entry) object;
            return Objects.equals(getKey(), that.getKey()) && Objects.equals(getValue(), that.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        // A null key or value counts as hash 0; key hash 5 and value hash 3 give 5 ^ 3 = 6.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
