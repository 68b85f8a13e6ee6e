package unnamed;

/**
 * Maps one element to another, with both input and output untyped.
 */
public interface Transformer extends Sizable {
    Object transform(Object element);
}
