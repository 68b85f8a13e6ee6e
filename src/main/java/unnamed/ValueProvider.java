package unnamed;

/**
 * Extends NoArgFunction with one accessor, getValue2.
 */
public interface ValueProvider extends NoArgFunction {
    Object getValue2();
}
