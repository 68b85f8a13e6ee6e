package unnamed;

import java.util.Collection;
import java.util.Map;

/** A multimap keeping each key's values in one collection of map; totalSize counts all values. */
public abstract class MultimapStore extends AbstractMultimap {
    public transient Map map;
    public transient int totalSize;

    @Override
    public void clear() {
        for (Object values : map.values()) {
            ((Collection) values).clear();
        }
        map.clear();
        totalSize = 0;
    }
}
