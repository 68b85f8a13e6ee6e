/*
 * Deferred action that opens another screen from the main activity for a result. When its value is
 * requested, it stores the URL on the activity, then starts the activity class named by the
 * target, passing the URL as the "url" extra and using the target's request code.
 */
package unnamed;

import android.content.Intent;

import app.hedgehog.grabber.ui.MainActivity;

public final class ActivityLauncher implements ValueProvider {

    public final int mode;
    public final MainActivity activity;
    public final ErrorInfo2 target;
    public final String url;

    public ActivityLauncher(MainActivity activity, ErrorInfo2 target, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
        this.url = url;
    }

    @Override
    public final Object getValue2() {
        if (mode != 0) {
            MainActivity activity = this.activity;
            String url;
            activity.pendingUrl = url = this.url;
            ErrorInfo2 target = this.target;
            // The request code comes from the target, so the activity can tell which launched
            // screen a returning result belongs to.
            activity.startActivityForResult(new Intent(activity, target.activityClass).putExtra("url", url), target.requestCode);
        } else {
            MainActivity activity = this.activity;
            String url;
            activity.pendingUrl = url = this.url;
            ErrorInfo2 target = this.target;
            activity.startActivityForResult(new Intent(activity, target.activityClass).putExtra("url", url), target.requestCode);
        }
        // The return value carries no data; callers only use the side effect.
        return Unit2.INSTANCE;
    }
}
