package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * Holds one of several helpers, told apart by kind. Kind 19 keeps the player's wake lock: target
 * is the lock, made on first use from the context in second.
 */
public final class ClockAdapter {
    public Object target;
    public final Object second;
    public final int kind;
    /** Kind 4, a value of a toString builder (Allocator kind 18): the value and the next one. */
    public Object value;
    public ClockAdapter next;

    public ClockAdapter(Object second, int kind) {
        this.second = second;
        this.kind = kind;
    }

    /** Holds the wake lock while enabled and staying awake, else lets it go. */
    public static void apply(ClockAdapter adapter, boolean enabled, boolean stayAwake) {
        synchronized (adapter) {
            if (enabled && adapter.target == null) {
                PowerManager powerManager = (PowerManager) ((Context) adapter.second).getSystemService("power");
                if (powerManager == null) {
                    Log.w("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                }
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
                wakeLock.setReferenceCounted(false);
                adapter.target = wakeLock;
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) adapter.target;
            if (wakeLock == null) {
                return;
            }
            if (enabled && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }
}
