package unnamed;

/**
 * Tells whether an object passes.
 */
public interface Predicate {
    boolean apply(Object input);
}
