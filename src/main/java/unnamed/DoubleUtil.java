/*
 * Bit-level helpers for doubles. The power-of-two and whole-number tests read the significand and
 * exponent directly. log2Ceiling combines the exponent with the power-of-two test to give the
 * base-2 logarithm rounded up. Subnormal input is first rescaled into the normal range and then
 * goes through the same steps.
 */
package unnamed;

import java.math.RoundingMode;

public abstract class DoubleUtil {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0);

    }

    /**
     * j & (j − 1) clears the lowest set bit, so the test passes when the significand has at most
     * one bit set; non-positive, infinite and NaN input returns false.
     */
    public static boolean isPowerOfTwo(double x) {
        if (x > 0.0 && CoroutineUtils.isFinite(x)) {
            long j = CoroutineUtils.getSignificand(x);
            if ((j & (j - 1)) == 0L) {
                return true;
            }
        }

        return false;
    }

    public static boolean isIntegral(double x) {
        if (CoroutineUtils.isFinite(x)) {
            // The lowest set significand bit is worth 2^(exponent − (52 − trailingZeros)), and x
            // is whole when that power is not negative. For 2.5 = 1.01b×2^1 this gives 2 > 1, so
            // false; 3.0 = 1.1b×2^1 gives 1 ≤ 1, so true.
            return x == 0.0d || 52 - Long.numberOfTrailingZeros(CoroutineUtils.getSignificand(x)) <= Math.getExponent(x);
        }

        return false;
    }

    /**
     * Returns the base-2 logarithm of {@code x}, rounded up.
     * Fails the argument check if {@code x} is not positive and finite.
     */

    public static int log2Ceiling(double x) {

        RoundingMode mode = RoundingMode.CEILING;
        PlayerUtils.checkArgumentString(
                "x must be positive and finite",
                x > 0.0 && CoroutineUtils.isFinite(x));

        // Math.getExponent gives floor(log2 x) for normal values; subnormals report MIN_EXPONENT −
        // 1 and take the else branch.
        int exponent = Math.getExponent(x);
        if (Math.getExponent(x) >= Double.MIN_EXPONENT) {
            // normal double
            // x = 1.xxxx * 2^exponent
            boolean increment;
            switch (mode) {
                case UNNECESSARY:
                    MediaUtil.checkRoundingUnnecessary(isPowerOfTwo(x));
                // fall through
                case FLOOR:
                      increment = false;
                    break;

                case CEILING:
                      // Rounding up adds one unless x is an exact power of two: 5.0 has exponent 2
                      // and gives 3, 8.0 gives 3, and 0.3 has exponent −2 and gives −1.
                      increment = !isPowerOfTwo(x);
                    break;
                case DOWN:
                      increment = exponent < 0 & !isPowerOfTwo(x);
                    break;
                case UP:
                      increment = exponent >= 0 & !isPowerOfTwo(x);
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    {
                        // significand of x scaled into [1, 2)
                        double significand = Double.longBitsToDouble(Double.doubleToRawLongBits(x)
                                & 0xfffffffffffffL | 0x3ff0000000000000L);
                        increment = significand * significand > 2.0d;
                    }
                    break;
                default:
                    throw new AssertionError();
            }
            return increment ? exponent + 1 : exponent;
        } else {
            // subnormal double
            // normalize the subnormal
            return log2Ceiling(x * 0x1.0p52) - 52;
        }
    }
}
