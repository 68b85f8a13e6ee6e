package unnamed;

/** A message's repeated field: gives a mutable copy with room for more elements. */
public interface MutableCollectionLike<E> {
    MutableCollectionLike<E> mutableCopyWithCapacity(int capacity);
}
