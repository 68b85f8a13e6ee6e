/*
 * Holds three values in final fields. Equality is component-wise and null-tolerant, the hash is
 * built from the three components in order, and the string form is "(a, b, c)".
 */
package unnamed;

import java.io.Serializable;

public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(final Object first, final Object second, final Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Triple)) {
            return false;
        }
        final Triple triple = (Triple)o;
        // Equal when all three components match pairwise.
        return PlayerUtils.equalsNullable(this.first, triple.first) && PlayerUtils.equalsNullable(this.second, triple.second) && PlayerUtils.equalsNullable(this.third, triple.third);
    }

    @Override
    public final int hashCode() {
        final Object first = this.first;
        int hashCode;
        if (first == null) {
            hashCode = 0;
        }
        else {
            hashCode = first.hashCode();
        }
        // The hash is computed as ((h1 * 31) + h2) * 31 + h3, with null counted as 0. For example,
        // component hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026. Large values wrap in int
        // arithmetic.
        final int n = hashCode * 31;
        final Object second = this.second;
        int hashCode2;
        if (second == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = second.hashCode();
        }
        final int n2 = (n + hashCode2) * 31;
        final Object third = this.third;
        int hashCode3;
        if (third == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = third.hashCode();
        }
        return n2 + hashCode3;
    }

    @Override
    public final String toString() {
        // String concatenation prints a null component as "null".
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }
}
