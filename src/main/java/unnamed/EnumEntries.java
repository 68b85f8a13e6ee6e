/*
 * Wraps the array it is given. contains and indexOf use a constant's ordinal as its slot instead
 * of scanning, and lastIndexOf returns the same result as indexOf.
 */
package unnamed;

/** The constants of an enum as a read-only list, in declaration order. */
public final class EnumEntries<E> extends ReadOnlyList {
    public final Enum[] entries;

    public EnumEntries(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public int size2() {
        return entries.length;
    }

    @Override
    public Object get(int index) {
        PlayerUtils.checkIndex(index, entries.length);
        return entries[index];
    }

    @Override
    public boolean contains(Object o) {
        if (!(o instanceof Enum)) return false;
        int ordinal = ((Enum) o).ordinal();
        // The bound check covers ordinals past the array's end, and the identity check rejects a
        // constant of another enum whose ordinal falls on a filled slot.
        return ordinal < entries.length && entries[ordinal] == o;
    }

    @Override
    public int indexOf(Object o) {
        return contains(o) ? ((Enum) o).ordinal() : -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        return indexOf(o);
    }
}
