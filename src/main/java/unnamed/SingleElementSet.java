/*
 * Immutable collection of exactly one non-null element. Membership, hash and text form all
 * delegate to that element, and the list view and the iterator wrap it.
 */
package unnamed;

public final class SingleElementSet extends AbstractImmutableCollection {
    public final transient Object value;

    public SingleElementSet(Object element) {
        if (element == null) {
            // A null element is rejected with NullPointerException.
            throw null;
        }
        this.value = element;
    }

    @Override
    public final ImageLoader asList() {
        return ImageLoader.of(this.value);
    }

    @Override
    public final int copyIntoArray(int index, Object[] dst) {
        // Writes the element at index and returns the next free slot. For example, index 3 fills
        // dst[3] and returns 4.
        dst[index] = this.value;
        return index + 1;
    }

    @Override
    public final boolean contains(Object any) {
        // any may be null; equals on the stored element returns false for it.
        return this.value.equals(any);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        return new SingleElementIterator(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.value.toString() + "]";
    }
}
