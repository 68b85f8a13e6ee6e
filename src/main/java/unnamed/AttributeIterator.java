/*
 * Iterates either an AttributeList (kind 0) or a BaseList (kind 1), giving cursor and position a
 * different meaning for each kind. For an AttributeList, cursor holds the size the iterator
 * expects and position the next index; hasNext skips internal keys, next builds an AttributeEntry,
 * and remove deletes through the iterator so the expected size stays in step. For a BaseList,
 * cursor is the next index and position is the size captured at construction, and remove is
 * unsupported.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class AttributeIterator implements Iterator {
    public final int kind;
    public final Iterable source;
    public int cursor;
    public int position;

    public AttributeIterator(AttributeList attributeList) {
        this.kind = 0;
        this.source = attributeList;
        // The size snapshot lets hasNext and next detect removals made directly on the list.
        this.cursor = attributeList.size;
    }

    public AttributeIterator(BaseList baseList) {
        this.kind = 1;
        this.source = baseList;
        this.cursor = 0;
        this.position = baseList.size();
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                AttributeList attributeList = (AttributeList) this.source;
                // Steps back to the entry that next just returned and deletes it, then lowers the
                // expected size so the next size check still passes; e.g. after index 2 of 3
                // entries is returned, index 2 is removed and cursor becomes 2.
                int i = this.position - 1;
                this.position = i;
                attributeList.remove(i);
                this.cursor--;
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                AttributeList attributeList = (AttributeList) this.source;
                if (attributeList.size != this.cursor) {
                    throw new ConcurrentModificationException("Use Iterator#remove() instead to remove attributes while iterating.");
                }
                // Internal keys are skipped only here, so next should follow a hasNext call; e.g.
                // keys [a, internal, b] yield a, then b, and then hasNext returns false.
                while (this.position < attributeList.size && AttributeList.isInternalKey(attributeList.keys[this.position])) {
                    this.position++;
                }
                if (this.position >= attributeList.size) {
                    return false;
                }
                return true;
            default:
                // Iteration stops at the size seen at construction, so elements added later are
                // not reached.
                return this.cursor < this.position;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                AttributeList attributesList = (AttributeList) this.source;
                if (attributesList.size != this.cursor) {
                    throw new ConcurrentModificationException("Use Iterator#remove() instead to remove attributes while iterating.");
                }
                if (this.position >= attributesList.size) {
                    throw new NoSuchElementException();
                }
                AttributeEntry attributeEntry = new AttributeEntry((String) attributesList.keys[this.position], (String) attributesList.values[this.position], attributesList);
                this.position++;
                return attributeEntry;
            default:
                int i = this.cursor;
                if (i >= this.position) {
                    throw new NoSuchElementException();
                }
                this.cursor = i + 1;
                return ((BaseList) this.source).elementAt(i);
        }
    }
}
