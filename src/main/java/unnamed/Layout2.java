/*
 * Immutable record of eight layout values and an owning Format, all set once by the constructor
 * and exposed as public final fields. The table array is stored as given.
 */
package unnamed;

public final class Layout2 {

    public final int index;
    public final int[] table;
    public final int count;
    public final int flags;
    public final int limit;
    public final int mode;
    public final int depth;
    public final int size;
    public final Format owner;

    public Layout2(
            int size,
            int count,
            int[] table,
            int flags,
            int limit,
            int mode,
            int depth,
            int decr,
            Format owner) {
        // Parameter names do not match field names: the first argument, size, is stored in index,
        // and the argument decr is stored in size.
        this.index = size;
        this.table = table;
        this.count = count;
        this.flags = flags;
        this.limit = limit;
        this.mode = mode;
        this.depth = depth;
        this.size = decr;
        this.owner = owner;
    }
}
