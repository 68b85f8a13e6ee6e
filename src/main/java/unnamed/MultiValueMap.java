/*
 * Declares a map-like contract in which one key can hold several values, read as a Collection and
 * removed per key-value pair.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface MultiValueMap {
    Map asMap();

    void clear();

    Collection entries();

    Collection get(Object obj);

    Set keySet();

    boolean remove(Object obj, Object obj2);

    int size();

    Collection values();
}
