package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A protobuf map field's entries in insertion order; once made immutable, writes go to a copy. */
public final class ModifiableMap extends LinkedHashMap {
    public boolean mutable = true;

    public ModifiableMap() {
    }

    public ModifiableMap(Map map) {
        super(map);
    }

    public ModifiableMap mutableCopy() {
        return new ModifiableMap(this);
    }

    public void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
