package unnamed;

import android.app.Activity;

/** Runs a task on an activity's UI thread: at once when called there, else posted to it. */
public final class UiThread {
    public static void post(Activity activity, Runnable task) {
        activity.runOnUiThread(task);
    }
}
