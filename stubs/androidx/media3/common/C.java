// Stand-in for androidx.media3.common.C: the track types the app names and the common PSSH scheme.
package androidx.media3.common;

import java.util.UUID;

public final class C {
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_TEXT = 3;
    /** The scheme of PSSH boxes that any DRM scheme may read. */
    public static final UUID COMMON_PSSH_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);
}
