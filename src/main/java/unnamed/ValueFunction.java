package unnamed;

/**
 * Turns one value into another.
 */
public interface ValueFunction {
    Object apply(Object input);
}
