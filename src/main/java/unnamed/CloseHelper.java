package unnamed;

/** Argument checks of the integer math helpers. */
public final class CloseHelper {
    private CloseHelper() {
    }

    public static long checkNonNegative(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        }
        return value;
    }

    /** Fails when a division meant to be exact left a remainder. */
    public static void checkRoundingUnnecessary(boolean exact) {
        if (!exact) {
            throw new ArithmeticException("Rounding needed with the rounding mode UNNECESSARY");
        }
    }
}
