package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Whether the private page is open, and with which PIN; shared by every screen of the app. */
public final class ListModeHolder {
    /** Told when the private page locks again. */
    public static final List<ValueProvider> listeners = new CopyOnWriteArrayList<>();
    public static volatile AccessState state = AccessState.LOCKED;
    private static MediaWatcher watcher;

    private ListModeHolder() {
    }

    public static synchronized MediaWatcher watcher(Context context) {
        if (watcher == null) {
            watcher = new MediaWatcher(context.getApplicationContext().getSharedPreferences("private_pin", Context.MODE_PRIVATE));
        }
        return watcher;
    }

    /** Opened with the real PIN, so the private files may be read. */
    public static boolean isUnlocked() {
        return state == AccessState.FILES;
    }

    /** Locks the private page and tells the listeners. */
    public static void handleClick() {
        state = AccessState.LOCKED;
        for (ValueProvider listener : listeners) listener.getValue2();
    }
}
