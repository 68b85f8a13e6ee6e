package unnamed;

import android.os.Build;
import android.os.IBinder;

/** How much one binder transaction should carry. */
public final class Limits {
    /** The platform's suggested size from API 30; 64 KiB before it. */
    public static final int MAX_PARCEL_BYTES = Build.VERSION.SDK_INT >= 30 ? IBinder.getSuggestedMaxIpcSizeBytes() : 65536;
}
