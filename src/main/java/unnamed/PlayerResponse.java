package unnamed;

import java.util.LinkedHashMap;

/** A JSON object as read from a service's API: names to values, in document order. */
public final class PlayerResponse extends LinkedHashMap<String, Object> {
    public boolean has(String key) {
        return containsKey(key);
    }

    /** A missing or non-object member reads as an empty object, so lookups can be chained. */
    public PlayerResponse getObject(String key) {
        Object value = get(key);
        return value instanceof PlayerResponse ? (PlayerResponse) value : new PlayerResponse();
    }

    /** A missing or non-array member reads as an empty array. */
    public ResponseArray getArray(String key) {
        Object value = get(key);
        return value instanceof ResponseArray ? (ResponseArray) value : new ResponseArray();
    }

    public String getString(String key, String fallback) {
        Object value = get(key);
        return value instanceof String ? (String) value : fallback;
    }

    public int getInt(int fallback, String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public long getLong(long fallback, String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }
}
