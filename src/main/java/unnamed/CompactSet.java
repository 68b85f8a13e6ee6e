package unnamed;

/**
 * Set kept in two arrays of equal length: element hashes in ascending order, and the element for
 * each hash at the same index.
 */
public final class CompactSet {
    public int[] hashes;
    public Object[] array;
    public int size;

    public final Object removeAt(int index) {
        Object old = this.array[index];
        int last = this.size - 1;
        System.arraycopy(this.hashes, index + 1, this.hashes, index, last - index);
        System.arraycopy(this.array, index + 1, this.array, index, last - index);
        this.array[last] = null;
        this.size = last;
        return old;
    }
}
