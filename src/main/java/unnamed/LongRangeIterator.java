package unnamed;

import java.util.NoSuchElementException;

public abstract class LongRangeIterator implements Advanceable {

    public long current;

    public final long first;
    public final long last;

    /**
     * Creates a range iterator returning the numbers from a long range.
     *
     * @param first number to start from.
     * @param last number to return last.
     */
    public LongRangeIterator(long first, long last) {
        this.first = first;
        // last is inclusive
        this.last = last;
        // Starts one before first, so the first next() yields first. Until then, ensureInRange
        // throws.
        this.current = first - 1;
    }

    /**
     * Advances to the next element.
     *
     * @return {@code true} if the new current element is within the range
     */
    @Override
    public final boolean next() {
        current += 1;
        return !(current > last);
    }

    /**
     * Throws [NoSuchElementException] if the current element is outside the range.
     */
    public final void ensureInRange() {
        if (current < first || current > last)
            throw new NoSuchElementException();
    }
}
