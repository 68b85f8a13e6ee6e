package unnamed;

/** The DRM of a media item as its configuration gives it; null means none. Nothing is decrypted here. */
public final class DrmManager {
    public final DrmConfig configuration;

    public DrmManager(DrmConfig configuration) {
        this.configuration = configuration;
    }
}
