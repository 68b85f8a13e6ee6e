package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The process-wide main-thread handler, made anew by refresh. */
public final class Singletons {
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void refresh() {
        handler = new Handler(Looper.getMainLooper());
    }
}
