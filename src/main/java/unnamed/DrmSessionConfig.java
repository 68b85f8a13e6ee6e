/*
 * DRM session config whose constructor passes the UUID, player and scheme data unchanged to the
 * base.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class DrmSessionConfig extends BaseDrmSessionConfig {
    public DrmSessionConfig(UUID uuid, Player2 exoPlayer, LinkedHashSet drmSchemeDataList) {
        super(uuid, exoPlayer, drmSchemeDataList);
    }
}
