package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The process-wide executor of architecture tasks; delegate runs them on the main thread. */
public final class ArchTaskHolder {
    private static volatile ArchTaskHolder instance;
    public final Handler delegate = new Handler(Looper.getMainLooper());

    public static ArchTaskHolder getInstance() {
        if (instance == null) {
            synchronized (ArchTaskHolder.class) {
                if (instance == null) instance = new ArchTaskHolder();
            }
        }
        return instance;
    }
}
