/*
 * Immutable pair of a time value and a position, with value equality on both fields and a shared
 * ZERO instance.
 */
package unnamed;

public final class TimePosition {

    public static final TimePosition ZERO = new TimePosition(0L, 0L);
    public final long timeUs;
    public final long position;

    public TimePosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object == null) return false;
        // An exact class match is required, so only another TimePosition can be equal.
        if (TimePosition.class != object.getClass()) return false;
        TimePosition position = (TimePosition)object;
        return this.timeUs == position.timeUs && this.position == position.position;
    }

    public final int hashCode() {
        // Each long is cut to its low 32 bits before combining, so timeUs values 1 and 2^32+1 with
        // equal positions share a hash.
        return (int)this.timeUs * 31 + (int)this.position;
    }

    public final String toString() {
        return StringConcat.finish(new StringBuilder("[timeUs=").append(this.timeUs).append(", position="),
                this.position, "]");
    }
}
