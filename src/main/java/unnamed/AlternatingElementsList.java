/*
 * Read-only list view over an Object array that exposes every second slot, starting at offset, as
 * a partial view of that backing array.
 */
package unnamed;

import java.util.Objects;

public final class AlternatingElementsList extends ImageLoader {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public AlternatingElementsList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    public final Object get(int index) {
        PlayerUtils.checkIndex(index, this.length);
        // Element i sits at offset + 2i, so with offset 1 index 2 reads elements[5]; a null slot
        // throws instead of being returned.
        Object obj = this.elements[(index * 2) + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    public final int size() {
        return this.length;
    }
}
