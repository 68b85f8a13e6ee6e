/*
 * Immutable value that pairs a start offset with a length, compared and hashed by both fields.
 */
package unnamed;

public final class ByteRange {
    public final long start;
    public final long length;

    public ByteRange(long start, long length) {
        this.start = start;
        this.length = length;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ByteRange)) {
            return false;
        }
        ByteRange byteRange = (ByteRange) obj;
        return this.start == byteRange.start && this.length == byteRange.length;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Computes 31 * hash(start) + hash(length), so swapping start and length usually changes
        // the hash.
        return Long.hashCode(this.length) + (Long.hashCode(this.start) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Builds text of the form Range(start=10, length=5).
        return Strings.appendLongClosing(
                Strings.builderWithLong(this.start, "Range(start=", ", length="), this.length, ")");
    }
}
