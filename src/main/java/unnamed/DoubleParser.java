package unnamed;

import java.math.BigDecimal;

/** Decimal texts such as prices. */
public final class DoubleParser {
    private DoubleParser() {
    }

    /** The decimal value of the text, or null when it is not a number. */
    public static BigDecimal parseDecimal(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The double value of the text, or null when it is not a number. */
    public static Double parseDoubleOrNull(String text) {
        return kotlin.text.StringsKt.toDoubleOrNull(text);
    }
}
