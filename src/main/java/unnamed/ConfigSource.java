package unnamed;

/** A source of configuration; FeatureFlagSupplier takes one only to pick its no-op selector. */
public interface ConfigSource {
}
