package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * What a tip popup needs from its screen: the activity, a main-thread handler that hides the tip
 * later, and dp sizes.
 */
public final class TooltipHelper {
    public final Activity activity;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TooltipHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public final int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
