/*
 * Computes grown array capacities for builders that add elements one at a time.
 */
package unnamed;

public abstract class ArrayBuilder {
    public static int newCapacity(int oldCapacity, int minCapacity) {
        // A negative minimum means the requested size has already overflowed int.
        if (minCapacity < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        }
        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }
        // Grows by about half plus one, e.g. 10 becomes 16. If that still falls short, the next
        // power of two at or above minCapacity is used, e.g. min 40 gives highestOneBit(39) << 1 =
        // 64.
        int candidate = oldCapacity + (oldCapacity >> 1) + 1;
        if (candidate < minCapacity) {
            candidate = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        // A negative candidate means int overflow, so the capacity is capped at Integer.MAX_VALUE.
        return candidate < 0 ? Integer.MAX_VALUE : candidate;
    }

    public abstract ArrayBuilder add(Object element);
}
