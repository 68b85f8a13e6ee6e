package unnamed;

import java.util.Objects;

/**
 * Equality and hashing both use label, path and info, so two keys match only when all three match,
 * nulls matching nulls.
 */
public final class CompositeKey {
    public final String label;
    public final String path;
    public final RequestKey info;

    public CompositeKey(String label, String path, RequestKey info) {
        this.label = label;
        this.path = path;
        this.info = info;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CompositeKey)) return false;
        CompositeKey compositeKey1 = (CompositeKey) other;
        return Objects.equals(this.label, compositeKey1.label) && Objects.equals(this.path, compositeKey1.path) && Objects.equals(this.info, compositeKey1.info);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.label, this.path, this.info);
    }
}
