package unnamed;

/**
 * Supplies an object on demand.
 */
public interface Supplier {
    Object get();
}
