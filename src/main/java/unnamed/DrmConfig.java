/*
 * A value type pairing a DRM scheme with its licence URI, compared by both so that equal
 * configurations count as one.
 */
package unnamed;

import android.net.Uri;

import java.util.Objects;
import java.util.UUID;

/** The DRM scheme of a media item and where its licence is requested. */
public final class DrmConfig {
    public final UUID scheme;
    public final Uri licenseUri;

    public DrmConfig(UUID scheme, Uri licenseUri) {
        this.scheme = scheme;
        this.licenseUri = licenseUri;
    }

    @Override
    public boolean equals(Object obj) {
        // The scheme must not be null; the licence URI may be.
        return obj instanceof DrmConfig && scheme.equals(((DrmConfig) obj).scheme)
                && Objects.equals(licenseUri, ((DrmConfig) obj).licenseUri);
    }

    @Override
    public int hashCode() {
        return scheme.hashCode() * 31 + Objects.hashCode(licenseUri);
    }
}
