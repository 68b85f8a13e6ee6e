package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/** A fixed-size list of boxed ints over the start..end window of an int array. */
public final class IntArrayView extends AbstractList<Integer> implements RandomAccess {
    public final int[] array;
    public final int start;
    public final int end;

    public IntArrayView(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size()) throw new IndexOutOfBoundsException(index);
        return this.array[this.start + index];
    }

    @Override
    public int size() {
        return this.end - this.start;
    }
}
