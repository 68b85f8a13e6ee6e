/*
 * A Pattern-to-Matcher cache built on an access-ordered LinkedHashMap, so eviction drops the least
 * recently used pattern. cachedMatcher resets a cached Matcher onto new input, so a returned
 * Matcher is only valid until the next call for the same pattern.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MatcherCache extends LinkedHashMap {
    public final int limitMode;

    public MatcherCache(int initialCapacity, float loadFactor, boolean accessOrder, int limitMode) {
        super(initialCapacity, loadFactor, accessOrder);
        this.limitMode = limitMode;
    }

    public static Matcher cachedMatcher(MatcherCache cache, String input, Pattern pattern) {
        Matcher result = (Matcher) cache.get(pattern);
        if (result == null) {
            Matcher created = pattern.matcher(input);
            cache.put(pattern, created);
            return created;
        }
        result.reset(input);
        return result;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.limitMode) {
            case 0:
                // Mode 0 keeps at most 4 entries, and every other mode keeps 32.
                return this.size() > 4;
            default:
                return this.size() > 32;
        }
    }
}
