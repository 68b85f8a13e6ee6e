package unnamed;

/**
 * A function of one argument.
 */
public interface fd0 {
    Object b(Object value);
}
