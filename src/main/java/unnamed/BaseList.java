/*
 * Abstract Message2 base that starts with a count of zero and is iterated by an AttributeIterator
 * bound to this instance.
 */
package unnamed;

import java.util.Iterator;

public abstract class BaseList extends Message2 {
    public BaseList() {
        this.count = 0;
    }

    @Override
    public final Iterator iterator() {
        return new AttributeIterator(this);
    }
}
