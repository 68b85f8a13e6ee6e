/*
 * Immutable set backed by two arrays supplied by the caller. The elements array holds the members
 * for iteration, copying and list views, and only its first size entries are used. The table array
 * is an open-addressing hash table used only by contains. The hash code is precomputed rather than
 * derived here. The EMPTY instance shares one zero-length array for both arrays, so contains
 * returns false without probing.
 */
package unnamed;

public final class ImmutableObjectSet extends AbstractImmutableCollection {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final ImmutableObjectSet EMPTY = new ImmutableObjectSet(0, 0, 0, ImmutableObjectSet.EMPTY_ARRAY, ImmutableObjectSet.EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hashCode;
    /**
     * Bit mask applied to every probe index so it stays inside table.
     */
    public final transient int mask;
    public final transient int size;
    public final transient Object[] table;

    public ImmutableObjectSet(int hashCode, int mask, int size, Object[] elements, Object[] table) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        // Copies only the first size entries, so elements may be longer than size; returns the
        // next free destination offset, e.g. offset 3 with size 4 returns 7.
        System.arraycopy(this.elements, 0, destination, offset, this.size);
        return offset + this.size;
    }

    @Override
    public final boolean contains(Object element) {
        if (element != null) {
            Object[] table = this.table;
            // A zero-length table, as in EMPTY, is skipped before any masking or indexing.
            if (table.length != 0) {
                // Open addressing with linear probing
                int index = MediaUtils3.hashObject(element);
                while (true) {
                    index &= this.mask;
                    Object candidate = table[index];
                    // An empty slot ends the probe run, so the loop terminates only if the table
                    // always has at least one null slot.
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(element)) {
                        return true;
                    }
                    // Wrap-around to the start of the table happens through the mask at the top of
                    // the loop.
                    index++;
                }
            }
        }
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        // Iteration goes through the list view built over elements, not through the hash table.
        return asList().listIterator(0);
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final ImageLoader asImmutableList() {
        return ImageLoader.ofArray(this.size, this.elements);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
