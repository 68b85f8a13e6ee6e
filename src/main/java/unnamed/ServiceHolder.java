/*
 * Pairs a ServiceSource with its own BoundedCache, created per holder with argument 5.
 */
package unnamed;

public final class ServiceHolder {
    public final ServiceSource source;
    public final BoundedCache cache;

    public ServiceHolder(ServiceSource source) {
        this.source = source;
        cache = new BoundedCache(5);
    }
}
