package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Read-only list iterator over indices 0 to size. Subclasses supply elements through get, and set
 * and add always throw.
 */
public abstract class IndexedListIterator extends ReadOnlyIterator
    implements ListIterator {
  public final int size;
  public int position;

  /**
   * Returns the element with the specified index. This method is called by {@link #next()} and
   * {@link #previous()}.
   *
   * @param index the position from which to retrieve an element
   * @return the element at index
   */
  public abstract Object get(int index);

  /**
   * Constructs a list iterator over the elements in a list of the given size, with the initial
   * position at the given index.
   */
  public IndexedListIterator(int size, int position) {
    PlayerUtils.checkPositionIndex(position, size);
    this.size = size;
    this.position = position;
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Returns the element at the cursor and then advances. Previous steps back first, so next
    // followed by previous yields the same element.
    return get(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return get(--position);
  }

  @Override
  public final int previousIndex() {
    // Is -1 at the start, as ListIterator requires.
    return position - 1;
  }

  @Override
  public final void set(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(Object element) {
    throw new UnsupportedOperationException();
  }
}
