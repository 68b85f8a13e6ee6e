/*
 * Picks a fixed set of integer flag values once at class load: a short set below SDK level 32 and
 * a larger set from level 32 on.
 */
package unnamed;

import android.os.Build;

public abstract class DeviceCodecFlags {
  public static final AbstractImmutableCollection SUPPORTED_FLAGS;

  static {
    SUPPORTED_FLAGS = Build.VERSION.SDK_INT < 32
        ? AbstractImmutableCollection.construct(4, 12, 252, 6396, 4)
        : AbstractImmutableCollection.of(12, 252, 6396, 4, 3145980, 82172,
            new Integer[] {737532, 9126140, 33904892, 202070268, 744444, 67108860, 743676,
                3152124, 88316, 81980, 205215996, 3890172});
  }
}
