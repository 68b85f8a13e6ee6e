package unnamed;

/** Where a ServiceHolder's service comes from. */
public interface ServiceSource {
}
