package unnamed;

/** One entry of a ConcurrentRegistry. */
public final class RegistryEntry {
}
