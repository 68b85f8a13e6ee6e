package unnamed;

import java.util.Objects;

/**
 * Equality and hashing both use baseKey, key and replacement, so two keys match only when all three match,
 * nulls matching nulls.
 */
public final class CompositeKey {
    public final String baseKey;
    public final String key;
    public final RequestKey replacement;

    public CompositeKey(String baseKey, String key, RequestKey replacement) {
        this.baseKey = baseKey;
        this.key = key;
        this.replacement = replacement;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CompositeKey)) return false;
        CompositeKey compositeKey1 = (CompositeKey) other;
        return Objects.equals(this.baseKey, compositeKey1.baseKey) && Objects.equals(this.key, compositeKey1.key) && Objects.equals(this.replacement, compositeKey1.replacement);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.baseKey, this.key, this.replacement);
    }
}
