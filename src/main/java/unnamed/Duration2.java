/*
 * Helpers for long duration values: plus adds a coarse amount to a fine amount counted in
 * millionths of it, and isInfinite tests for the two values built from the clamp bounds.
 */
package unnamed;

public abstract class Duration2 implements Comparable {
    public static final int ZERO = 0;

    static {
        // makes sure DurationConstants is initialized before the values below
        int marker = DurationConstants.initMarker;
    }

    public static final long INFINITE = MediaUtils2.rawDurationBits(4611686018427387903L);
    public static final long NEG_INFINITE = MediaUtils2.rawDurationBits(-4611686018427387903L);

    /**
     * For example, j=5 and j2=2500000 give j4=2 and j5=7, so the result is (7000000+500000)<<1 =
     * 15000000. A j5 outside the range takes the clamp path instead.
     */
    public static final long plus(long j, long j2) {
        long j3 = 1000000;
        long j4 = j2 / j3;
        long j5 = j + j4;
        if (-4611686018426L <= j5 && j5 < 4611686018427L) {
            int i = DurationConstants.initMarker;
            return (j5 * j3) + (j2 - (j4 * j3)) << 1;
        }
        return MediaUtils2.rawDurationBits(MathUtils.clamp(j5, -4611686018427387903L, 4611686018427387903L));
    }

    public static final boolean isInfinite(long j) {
        return j == INFINITE || j == NEG_INFINITE;
    }
}
