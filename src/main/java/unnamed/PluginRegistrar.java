/*
 * Registers a SentinelSupplier built with argument 7 when the class is first initialised.
 */
package unnamed;

public final class PluginRegistrar implements RegistrarEntry {
    static {
        BaseUnsafeSync.register(new SentinelSupplier(7));
    }
}
