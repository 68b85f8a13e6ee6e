/*
 * ListIterator over one of two array-backed lists. Kind 0 walks a SubList window into its elements
 * array starting at offset, and kind 1 walks an InfoRowList's elements directly. cursor marks the
 * gap between the previous and next element, and lastReturned records the index last handed out so
 * that remove and set know their target. expectedModCount is checked against the list's
 * modification count in next, previous, add, remove and set. add and remove refresh that snapshot
 * after changing the list, so the iterator's own changes do not trip the check.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class WrapperListIterator implements ListIterator {
    
    /**
     * 0 selects the SubList branch; every other value takes the default branch, and the
     * InfoRowList constructor sets it to 1.
     */
    public final int kind;
    
    public final AbstractIndexedList list;
    
    /**
     * Index that next() returns; previous() returns the element at cursor - 1.
     */
    public int cursor;
    
    /**
     * -1 means no element may be removed or set, which is the state at construction and after add
     * or remove.
     */
    public int lastReturned;
    
    public int expectedModCount;
    
    public WrapperListIterator(final InfoRowList list, final int index) {
        this.kind = 1;
        this.list = list;
        cursor = index;
        lastReturned = -1;
        expectedModCount = InfoRowList.getModCount(list);
    }
    
    public WrapperListIterator(final SubList sub, final int index) {
        this.kind = 0;
        list = sub;
        cursor = index;
        lastReturned = -1;
        expectedModCount = SubList.getModCount(sub);
    }

    /**
     * A mismatch throws before any element is read or changed.
     */
    public final void checkForComodification() {
        switch (kind) {
            case 0:
                // a sub-list shares its parent's modification count
                if (InfoRowList.getModCount(((SubList) list).parent) != expectedModCount) throw new ConcurrentModificationException();
                break;
            default:
                if (InfoRowList.getModCount((InfoRowList) list) != expectedModCount) throw new ConcurrentModificationException();
                break;
        }
    }

    @Override
    public final void add(final Object element) {
        switch (kind) {
            case 0:
                checkForComodification();
                final SubList sub = (SubList) list;
                // Inserts at cursor, then moves past the new element: with cursor 2, add(x) puts x
                // at index 2 and cursor becomes 3, so previous() would return x.
                sub.add(cursor++, element);
                // Clearing lastReturned makes a remove or set right after add throw
                // IllegalStateException.
                lastReturned = -1;
                expectedModCount = SubList.getModCount(sub);
                break;
            default:
                checkForComodification();
                final InfoRowList parent = (InfoRowList) list;
                parent.add(cursor++, element);
                lastReturned = -1;
                expectedModCount = InfoRowList.getModCount(parent);
                break;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                // Reads the size field directly, without a modification check.
                return cursor < ((SubList) list).size;
            default:
                return cursor < ((InfoRowList) list).size;
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (kind) {
            case 0:
                return cursor > 0;
            default:
                return cursor > 0;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                checkForComodification();
                final int nextIndex = cursor;
                final SubList sub = (SubList) list;
                if (nextIndex >= sub.size) throw new NoSuchElementException();
                cursor++;
                lastReturned = nextIndex;
                // Indices are relative to the window: with offset 5 and nextIndex 2, the element
                // comes from elements[7].
                return sub.elements[sub.offset + nextIndex];
            default:
                checkForComodification();
                final int checkNext = cursor;
                final InfoRowList parent = (InfoRowList) list;
                if (checkNext >= parent.size) throw new NoSuchElementException();
                cursor++;
                lastReturned = checkNext;
                return parent.elements[checkNext];
        }
    }

    @Override
    public final int nextIndex() {
        switch (kind) {
            case 0:
                return cursor;
            default:
                return cursor;
        }
    }

    @Override
    public final Object previous() {
        switch (kind) {
            case 0:
                checkForComodification();
                final int prevIndex = cursor;
                if (prevIndex <= 0) throw new NoSuchElementException();
                // Moves back first, then reads: from cursor 3, previous() returns index 2 and
                // leaves both cursor and lastReturned at 2.
                cursor = prevIndex - 1;
                lastReturned = cursor;
                final SubList subPrev = (SubList) list;
                return subPrev.elements[subPrev.offset + (cursor)];
            default:
                checkForComodification();
                final int prevIndex2 = cursor;
                if (prevIndex2 <= 0) throw new NoSuchElementException();
                cursor = prevIndex2 - 1;
                lastReturned = cursor;
                return ((InfoRowList) list).elements[cursor];
        }
    }

    @Override
    public final int previousIndex() {
        switch (kind) {
            case 0:
                // Returns -1 when cursor is 0.
                return cursor - 1;
            default:
                return cursor - 1;
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                final SubList sub = (SubList) list;
                checkForComodification();
                int lastRet = lastReturned;
                if(lastRet == -1) throw new IllegalStateException("Call next() or previous() before removing element from the iterator.");
                sub.elementAt(lastRet);
                // After next() returned index 4, cursor drops from 5 back to 4. After previous(),
                // cursor already equals lastReturned and stays put.
                cursor = lastReturned;
                lastReturned = -1;
                expectedModCount = SubList.getModCount(sub);
                break;
            default:
                final InfoRowList subRemove2 = (InfoRowList) list;
                checkForComodification();
                int lastRet2 = lastReturned;
                if(lastRet2 == -1) throw new IllegalStateException("Call next() or previous() before removing element from the iterator.");
                subRemove2.elementAt(lastRet2);
                cursor = lastReturned;
                lastReturned = -1;
                expectedModCount = InfoRowList.getModCount(subRemove2);
                break;
        }
    }

    @Override
    public final void set(final Object element) {
        switch (kind) {
            case 0:
                checkForComodification();
                // set needs a prior next() or previous() with no add or remove in between. It
                // leaves cursor, lastReturned and expectedModCount unchanged, so repeated set
                // calls target the same index.
                int lastRet = lastReturned;
                if(lastRet == -1) throw new IllegalStateException("Call next() or previous() before replacing element from the iterator.");
                ((SubList) list).set(lastRet, element);
                break;
            default:
                checkForComodification();
                int lastRet2 = lastReturned;
                if(lastRet2 == -1) throw new IllegalStateException("Call next() or previous() before replacing element from the iterator.");
                ((InfoRowList) list).set(lastRet2, element);
                break;
        }
    }

}
