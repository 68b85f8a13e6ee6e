/*
 * Integer range type whose equality, hash and text depend only on the bounds h and i. When h
 * exceeds i the range is empty, and every empty range equals every other one whatever its bounds.
 */
package unnamed;

public final class ClosedIntRange extends IntStepProgression {
    public static final ClosedIntRange k = new ClosedIntRange(1, 0, 1);

    // All empty ranges are equal to each other
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ClosedIntRange)) return false;
        if (isEmpty() && ((ClosedIntRange) obj).isEmpty()) return true;
        ClosedIntRange other = (ClosedIntRange) obj;
        return this.h == other.h && this.i == other.i;
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, so the hash agrees with equals, which makes all empty
        // ranges equal.
        if (isEmpty()) return -1;
        return this.h * 31 + this.i;
    }

    @Override
    public final boolean isEmpty() {
        return this.h > this.i;
    }

    @Override
    public final String toString() {
        return this.h + ".." + this.i;
    }

    public ClosedIntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
