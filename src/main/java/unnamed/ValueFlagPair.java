/*
 * Immutable pair of an int and a boolean that counts as equal to another pair only when both
 * fields match.
 */
package unnamed;

public final class ValueFlagPair {
    public final int value;
    public final boolean enabled;

    public ValueFlagPair(int intValue, boolean boolValue) {
        this.value = intValue;
        this.enabled = boolValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            // The exact class is compared, not instanceof.
            if (o != null && ValueFlagPair.class == o.getClass()) {
                ValueFlagPair pair = (ValueFlagPair) o;
                return value == pair.value && enabled == pair.enabled;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, value 3 gives 94 when enabled and 93 when not.
        return value * 31 + (enabled ? 1 : 0);
    }
}
