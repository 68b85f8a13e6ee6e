package unnamed;

/** Bit-level facts about doubles. */
public final class CoroutineUtils {
    private CoroutineUtils() {}

    public static boolean isFinite(double x) {
        return Math.getExponent(x) <= Double.MAX_EXPONENT;
    }

    /** The 53-bit significand of a finite x, with the implicit leading bit for normal values. */
    public static long getSignificand(double x) {
        long bits = Double.doubleToRawLongBits(x) & 0xfffffffffffffL;
        return Math.getExponent(x) == Double.MIN_EXPONENT - 1 ? bits << 1 : bits | 0x10000000000000L;
    }
}
