/*
 * Value object whose equality and hash cover all four fields, so two instances match only when
 * text, radix, number and prefix all agree.
 */
package unnamed;

import java.util.Objects;

/** Numeric value kept either as a double or as its source text. */
public final class NumericValue {
    public final String text;
    public final int radix;
    public final double number;
    public final String prefix;

    public NumericValue(String text, double number) {
        this.text = text;
        // This constructor always sets radix 2 and a null prefix, while the other one always
        // leaves number at 0.0.
        radix = 2;
        this.number = number;
        prefix = null;
    }

    public NumericValue(String text, String prefix, int radix) {
        // With radix 1 the prefix must start with 0x or 0X, and a null prefix then throws
        // NullPointerException. Any other radix accepts any prefix without reading it.
        PlayerUtils.checkStateFlag(radix != 1 || prefix.startsWith("0x") || prefix.startsWith("0X"));
        this.text = text;
        this.radix = radix;
        this.prefix = prefix;
        number = 0.0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof NumericValue)) {
            return false;
        } else {
            NumericValue numValue = (NumericValue)obj;
            // Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, which
            // matches how the boxed value behaves in hashCode.
            return radix == numValue.radix && Double.compare(number, numValue.number) == 0 && Objects.equals(text, numValue.text) && Objects.equals(prefix, numValue.prefix);
        }
    }

    @Override
    public final int hashCode() {
        Object[] objects = new Object[4];
        objects[0] = text;
        objects[1] = radix;
        objects[2] = number;
        objects[3] = prefix;
        return Objects.hash(objects);
    }
}
