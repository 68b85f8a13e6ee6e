/*
 * Immutable value pairing a number string with a ByteUnit, both required non-null at construction;
 * equality and hashing cover both fields, so two instances built from the same values compare
 * equal.
 */
package unnamed;

public final class FormattedSize {
    public final String number;
    public final ByteUnit unit;

    public FormattedSize(String number, ByteUnit unit) {
        PlayerUtils.requireNotNullParameter(number, "number");
        PlayerUtils.requireNotNullParameter(unit, "unit");
        this.number = number;
        this.unit = unit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormattedSize)) {
            return false;
        }
        FormattedSize otherSize = (FormattedSize) other;
        if (!PlayerUtils.equalsNullable(this.number, otherSize.number)) {
            return false;
        }
        return this.unit == otherSize.unit;
    }

    @Override
    public final int hashCode() {
        // Folds the number's hash times 31 into the unit's hash, using the same two fields that
        // equals checks so equal sizes hash alike.
        return this.unit.hashCode() + (this.number.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "MediaSize(number=" + this.number + ", unit=" + this.unit + ")";
    }
}
