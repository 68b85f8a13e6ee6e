package unnamed;

import java.util.ListIterator;
import java.util.Objects;

/**
 * A window of offset and size over an InfoRowList. Changes go through to the parent, whose
 * modification count the window shares.
 */
public final class SubList extends AbstractIndexedList {
    public final InfoRowList parent;
    public final int offset;
    public int size;
    // The parent's array, taken again after each change through this window.
    public Object[] elements;

    public SubList(InfoRowList parent, int offset, int size) {
        this.parent = parent;
        this.offset = offset;
        this.size = size;
        this.elements = parent.elements;
    }

    public static int getModCount(SubList sub) {
        return InfoRowList.getModCount(sub.parent);
    }

    @Override
    public int computeSize() {
        return size;
    }

    @Override
    public Object get(int index) {
        return parent.get(offset + Objects.checkIndex(index, size));
    }

    @Override
    public Object set(int index, Object element) {
        return parent.set(offset + Objects.checkIndex(index, size), element);
    }

    @Override
    public void add(int index, Object element) {
        parent.ensureMutable();
        Objects.checkIndex(index, size + 1);
        parent.insertAt(offset + index, element);
        size++;
        changed();
    }

    /** Removes the element at index and returns it. */
    @Override
    public Object elementAt(int index) {
        Object old = parent.elementAt(offset + Objects.checkIndex(index, size));
        size--;
        changed();
        return old;
    }

    private void changed() {
        elements = parent.elements;
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        Objects.checkIndex(index, size + 1);
        return new WrapperListIterator(this, index);
    }
}
