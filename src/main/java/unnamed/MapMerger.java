/*
 * Merges a second map into a first one and returns the result. An empty second map returns the
 * first map untouched; otherwise a read-only first map is copied before the merge, while a mutable
 * one is changed in place.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerger {
    public static ModifiableMap mergeInto(final Object o, final Object o2) {
        final ModifiableMap map = (ModifiableMap) o;
        final AbstractMap map2 = (ModifiableMap) o2;
        if (!map2.isEmpty()) {
            ModifiableMap d;
            // When the target is already mutable the caller's own map is modified, so the result
            // is the same instance as the argument.
            if (!map.mutable) {
                d = map.mutableCopy();
            }
            else {
                d = map;
            }
            // Guards the putAll below, so a map that is not mutable fails here rather than being
            // changed.
            d.checkMutable();
            if (!map2.isEmpty()) {
                d.putAll(map2);
            }
            return d;
        }
        return map;
    }
}
