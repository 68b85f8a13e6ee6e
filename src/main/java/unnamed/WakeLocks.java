package unnamed;

import android.content.Context;
import android.os.PowerManager;

/** Wake locks that keep the CPU running while work runs. */
public final class WakeLocks {
    public static PowerManager.WakeLock newWakeLock(Context context) {
        return ((PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WorkManager: foreground work");
    }
}
