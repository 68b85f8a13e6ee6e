package unnamed;

import java.util.HashMap;
import java.util.Map;

/** An id mapping that also keeps its inverse, from mapped values back to keys. */
public final class IdMapHolder implements IdMap {
    public final Map forward;
    public final Map inverse = new HashMap();

    public IdMapHolder(Map forward) {
        this.forward = forward;
        for (Object entry : forward.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            inverse.put(e.getValue(), e.getKey());
        }
    }

    @Override
    public Object get(Object key) {
        return forward.get(key);
    }
}
