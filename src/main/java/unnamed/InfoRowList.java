/*
 * Backs a random-access list with an array that grows on insertion, and hands out
 * WrapperListIterator and SubList objects built over this instance rather than copies. Insertions
 * and removals bump modCount, which getModCount reads for code outside the class; set does not.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * Array-backed list that is filled first and then frozen: once readOnly is set, every change
 * throws UnsupportedOperationException.
 */
public final class InfoRowList extends AbstractIndexedList implements RandomAccess {
    public static final InfoRowList EMPTY = new InfoRowList(0);

    static {
        // The shared empty list is frozen at class load, so any attempt to add to it throws.
        EMPTY.readOnly = true;
    }

    public Object[] elements;
    public int size;
    public boolean readOnly;

    public InfoRowList(int capacity) {
        this.elements = new Object[capacity];
    }

    public static int getModCount(InfoRowList list) {
        return list.modCount;
    }

    public int getLength() {
        return size;
    }

    public void ensureMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public int computeSize() {
        return size;
    }

    @Override
    public Object get(int index) {
        return elements[Objects.checkIndex(index, size)];
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        Objects.checkIndex(index, size);
        Object old = elements[index];
        elements[index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        Objects.checkIndex(index, size + 1);
        insertAt(index, element);
    }

    /**
     * insertAt checks neither readOnly nor the index; add does both first, allowing index == size
     * to append.
     */
    public void insertAt(int index, Object element) {
        modCount++;
        if (size == elements.length) {
            // Grows by half again, and to at least 10 slots.
            elements = Arrays.copyOf(elements, Math.max(10, size + (size >> 1)));
        }
        // Shifts the tail right by one; e.g. with size 3 and index 1, slots 1..2 move to 2..3
        // before the new element lands at 1.
        System.arraycopy(elements, index, elements, index + 1, size - index);
        elements[index] = element;
        size++;
    }

    /** Removes the element at index and returns it. */
    @Override
    public Object elementAt(int index) {
        ensureMutable();
        Objects.checkIndex(index, size);
        modCount++;
        Object old = elements[index];
        System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        // The vacated last slot is nulled so the array does not keep the removed object reachable.
        elements[--size] = null;
        return old;
    }

    @Override
    public Iterator<Object> iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        // Index may equal size, giving an iterator positioned after the last element.
        Objects.checkIndex(index, size + 1);
        return new WrapperListIterator(this, index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        Objects.checkFromToIndex(fromIndex, toIndex, size);
        return new SubList(this, fromIndex, toIndex - fromIndex);
    }
}
