package unnamed;

/**
 * The server's answer to a Google Play manifest request: the manifest to download from.
 */
public final class ManifestSuccess extends MathUtils {
    public final PlayManifest manifest;

    public ManifestSuccess(PlayManifest manifest) {
        this.manifest = manifest;
    }
}
