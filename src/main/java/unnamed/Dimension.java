/*
 * Immutable holder of two ints and a flag, with a shared all-zero, non-relative EMPTY instance.
 */
package unnamed;

public final class Dimension {
    public static final Dimension EMPTY = new Dimension(0, 0, false);
    public final boolean relative;
    public final int width;
    public final int height;

    /**
     * Parameter names differ from the fields: offset becomes width and length becomes height.
     */
    public Dimension(int offset, int length, boolean relative) {
        this.relative = relative;
        this.width = offset;
        this.height = length;
    }

    /**
     * Sets the same three fields with the flag second, so callers can use either argument order.
     */
    public Dimension(int offset, boolean isStartInclusive, int isEndInclusive) {
        this.width = offset;
        this.relative = isStartInclusive;
        this.height = isEndInclusive;
    }
}
