/*
 * Gates features behind a license check and otherwise offers an upsell dialog. isPro requires both
 * a passing signature check and a stored license valid at the current time. openPage runs its
 * callback at once for pro users. Otherwise it hands the URL and callback to a task on a shared
 * single-thread executor, so these tasks run one at a time in submission order.
 */
package unnamed;

import android.app.Activity;

import app.hedgehog.grabber.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProGate {
    public static final ExecutorService EXECUTOR;
    public static final List<Integer> RESOLUTIONS;
    public final Activity activity;

    static {
        EXECUTOR = Executors.newSingleThreadExecutor();
        RESOLUTIONS = ArrayUtils.listOf(new Integer[]{2160, 1440, 1080, 720, 480, 360, 240, 144});
    }

    public ProGate(Activity activity) {
        this.activity = activity;
    }

    public final boolean isPro() {
        // License validity is checked against Unix time in seconds, not milliseconds.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        Activity activity = this.activity;
        if (SignatureVerifier.isSignatureValid(activity)) {
            Subscription loadStoredLicense = MediaUtils.loadStoredLicense(activity);
            // A missing stored license counts as not pro, as does a failed signature check.
            if (loadStoredLicense != null && MediaUtils.isLicenseValid(loadStoredLicense, currentTimeMillis)) {
                return true;
            }
        }
        return false;
    }

    public final void showUpsell(int messageRes) {
        Activity activity = this.activity;
        String string = activity.getString(R.string.pro_title);
        PlayerUtils.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = activity.getString(messageRes);
        PlayerUtils.checkNotNullExpressionValue(string2, "getString(...)");
        String string3 = activity.getString(R.string.pro_learn_more);
        PlayerUtils.checkNotNullExpressionValue(string3, "getString(...)");
        HedgehogGrabberHelper.showConfirmDialog(activity, string, string2, string3, ButtonVariant.PRIMARY, null, null, new TaskRunner2(this, 3), 96);
    }

    public final void openPage(String url, ValueProvider onOpen) {
        PlayerUtils.checkNotNullParameter(url, "pageUrl");
        if (isPro()) {
            // Runs synchronously on the caller's thread, with no executor hop.
            onOpen.getValue2();
        } else {
            EXECUTOR.execute(new TaskRunner(8, this, url, onOpen));
        }
    }
}
