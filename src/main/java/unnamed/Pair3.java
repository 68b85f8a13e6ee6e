/*
 * An immutable pair of two nullable values with value equality; equals compares both parts with a
 * null-aware check, and toString prints them as (first, second).
 */
package unnamed;

import java.io.Serializable;

public final class Pair3 implements Serializable {
    public final Object first;
    public final Object second;

    public Pair3(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Pair3)) return false;
        Pair3 p = (Pair3) other;
        if (!PlayerUtils.equalsNullable(this.first, p.first)) return false;
        return PlayerUtils.equalsNullable(this.second, p.second);
    }

    @Override
    public final int hashCode() {
        // A null part adds 0; hashes 2 and 5 give 2 * 31 + 5 = 67.
        int result = 0;
        if (this.first != null) {
            result = this.first.hashCode();
        }
        result *= 31;
        if (this.second != null) {
            result += this.second.hashCode();
        }
        return result;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
