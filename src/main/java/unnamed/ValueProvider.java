package unnamed;

/**
 * Extends pd0 with one accessor, getValue2.
 */
public interface ValueProvider extends pd0 {
    Object getValue2();
}
