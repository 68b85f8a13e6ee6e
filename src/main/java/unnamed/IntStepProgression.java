/*
 * An int progression whose constructor moves the last bound to a value actually reached by
 * stepping, so iteration, emptiness, equality and printing all work from h, i and j; empty
 * progressions all compare equal.
 */
package unnamed;

import java.util.Iterator;

/** An arithmetic progression of ints: first h, last element i, step j. */
public class IntStepProgression implements Iterable<Integer> {
    public final int h;
    public final int i;
    public final int j;

    public IntStepProgression(int first, int last, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        // lastElement negates a negative step, and negating MIN_VALUE overflows back to itself.
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.h = first;
        this.i = lastElement(first, last, step);
        this.j = step;
    }

    /** The last value reached from first in whole steps without passing last. */
    private static int lastElement(int first, int last, int step) {
        // Longs keep last - first from overflowing; first 1, last 10, step 4 gives 10 -
        // floorMod(9, 4) = 9.
        if (step > 0) return first >= last ? last : last - (int) Math.floorMod((long) last - first, (long) step);
        return first <= last ? last : last + (int) Math.floorMod((long) first - last, (long) -step);
    }

    public boolean isEmpty() {
        return j > 0 ? h > i : h < i;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(h, i, j);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntStepProgression)) return false;
        IntStepProgression other = (IntStepProgression) obj;
        // Any two empty progressions are equal whatever their bounds, and hashCode gives them all
        // -1.
        return isEmpty() && other.isEmpty() || h == other.h && i == other.i && j == other.j;
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (h * 31 + i) * 31 + j;
    }

    @Override
    public String toString() {
        return j > 0 ? h + ".." + i + " step " + j : h + " downTo " + i + " step " + -j;
    }
}
