/*
 * Wraps the java.lang boxed parsers so that a NumberFormatException becomes null. Each method
 * tries one parse and catches only that exception.
 */
package unnamed;

/** Number parsing as Kotlin's String.toIntOrNull / toLongOrNull: null for anything but a plain number. */
public final class NumberParser2 {
    /**
     * Out-of-range text such as "2147483648" returns null. A null text also ends as null, because
     * valueOf reports it by a NumberFormatException.
     */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parseLongOrNull(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Digits are read in radix, so parseIntRadix(16, "ff") gives 255. A radix outside 2..36 also
     * throws NumberFormatException and so returns null.
     */
    public static Integer parseIntRadix(int radix, String text) {
        try {
            return Integer.valueOf(text, radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parseLongRadix(int radix, String text) {
        try {
            return Long.valueOf(text, radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
