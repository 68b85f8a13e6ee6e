package unnamed;

/** Marks a list that stores its elements as primitives, not boxed. */
public interface GrowableList<E> {
}
