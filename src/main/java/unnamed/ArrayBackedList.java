/*
 * Exposes the first size slots of an array as a read-only list. Callers can reach the backing
 * array directly through the internal-array bounds.
 */
package unnamed;

/**
 * Immutable list over the first size slots of an array that nobody changes anymore.
 */
public final class ArrayBackedList extends ImageLoader {
    public static final ArrayBackedList EMPTY = new ArrayBackedList(ImmutableCollection.EMPTY_ARRAY, 0);

    public final transient Object[] array;
    public final transient int size;

    public ArrayBackedList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against size, not the array length, so slots beyond size stay
        // hidden.
        PlayerUtils.checkIndex(index, this.size);
        return this.array[index];
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        // Returns the next free index in destination: copying 3 items at offset 2 fills slots 2 to
        // 4 and returns 5.
        System.arraycopy(this.array, 0, destination, offset, this.size);
        return offset + this.size;
    }
}
