package unnamed;

import java.util.Objects;

/** Gives each media item the DRM manager of its configuration. */
public final class DrmProvider {
    public final int kind;

    public DrmProvider(int kind) {
        this.kind = kind;
    }

    public DrmManager get(ElementValue mediaItem) {
        MediaItem configuration = Objects.requireNonNull(mediaItem.localConfig);
        return new DrmManager(configuration.drmConfiguration);
    }
}
