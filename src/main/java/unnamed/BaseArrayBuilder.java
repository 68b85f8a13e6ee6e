package unnamed;

import java.util.Arrays;

/**
 * Builder that collects elements in an array. Once forceCopy is set, the array belongs to a built
 * collection and is copied before the next change.
 */
public abstract class BaseArrayBuilder extends ArrayBuilder {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public BaseArrayBuilder(int capacity) {
        this.contents = new Object[capacity];
    }

    public final void appendElement(Object element) {
        // Nulls are refused before anything changes.
        element.getClass();
        int needed = this.size + 1;
        if (this.contents.length < needed) {
            this.contents = Arrays.copyOf(this.contents, newCapacity(this.contents.length, needed));
            this.forceCopy = false;
        } else if (this.forceCopy) {
            this.contents = this.contents.clone();
            this.forceCopy = false;
        }
        this.contents[this.size++] = element;
    }
}
