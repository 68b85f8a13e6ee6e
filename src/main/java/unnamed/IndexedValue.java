/*
 * Immutable pairing of an int position with a value that may be null; both parts decide equality
 * and the hash.
 */
package unnamed;

public final class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexedValue)) {
            return false;
        }
        IndexedValue other = (IndexedValue) o;
        return this.index == other.index && PlayerUtils.equalsNullable(this.value, other.value);
    }

    @Override
    public final int hashCode() {
        // A null value adds 0, so IndexedValue(2, null) hashes to 2 * 31 = 62.
        return (Integer.hashCode(this.index) * 31) + (this.value == null ? 0 : this.value.hashCode());
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }
}
