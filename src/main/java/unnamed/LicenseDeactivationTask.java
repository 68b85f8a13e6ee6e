/*
 * Runs one of three license steps chosen by the action code given at construction. Code 0 clears
 * the activity's checkingPayment flag. Code 1 schedules a code 2 task in the background with a
 * matching result callback. Any other code asks the server to deactivate the stored license and
 * reports whether the local copy was cleared.
 */
package unnamed;

import android.content.Context;

import app.hedgehog.grabber.ui.ProActivity;

public final class LicenseDeactivationTask implements ValueProvider {
    public final int action;
    public final ProActivity activity;

    @Override
    public final Object getValue2() {

        switch (action) {
            case 0:
                activity.checkingPayment = false;
                return Unit2.INSTANCE;
            case 1:
                int i = ProActivity.DEFAULT_VALUE;
                ProActivity proActivity = this.activity;
                // The network work runs through runInBackground, and its Boolean result goes to
                // the ProResultCallback created with the same code.
                proActivity.runInBackground(new LicenseDeactivationTask(proActivity, 2), new ProResultCallback(proActivity, 2));
                return Unit2.INSTANCE;
            default:
                final int i2 = ProActivity.DEFAULT_VALUE;
                final Context applicationContext = this.activity.getApplicationContext();
                PlayerUtils.requireNotNullNamed(applicationContext, "getApplicationContext(...)");
                Subscription subscription = MediaUtils.loadStoredLicense(applicationContext);
                // With no stored license there is nothing to deactivate, so this counts as
                // success.
                if (subscription == null) {
                    return Boolean.TRUE;
                }
                String token = subscription.token;
                DeviceRegistrar registrar = DeviceRegistrar.getInstance(applicationContext);

                byte[] bytes = "{}".getBytes(TextCharsets.UTF_8);
                PlayerUtils.requireNotNullNamed(bytes, "getBytes(...)");
                // An empty JSON object is posted to the deactivation endpoint, authorized with the
                // stored license token.
                Mp3Encoder response = DeviceRegistrar.requestWithDefaults(registrar, "POST", "/v1/licenses/deactivate", bytes, token, 16);
                if (response != null) {
                    int refCount = response.refCount;
                    // An unauthorized response also means the stored license is no longer valid.
                    if (response.isSuccessful() || refCount == 401) {
                        MediaUtils.clearLicense(applicationContext);
                    }

                    // True exactly when the local license was cleared just above.
                    return Boolean.valueOf(response.isSuccessful() || refCount == 401);
                }
                // A null response leaves the stored license in place and reports failure.
                return Boolean.FALSE;
        }
    }

    public LicenseDeactivationTask(ProActivity proActivity, int i) {
        this.action = i;
        this.activity = proActivity;
    }
}
