/*
 * Validates the support form when send is tapped and queues a BackgroundTask with the trimmed
 * email, account token, activity and dialog. Consent is checked before the email, so when both
 * fail only the consent message appears. A failed check shows a message and queues nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.hedgehog.grabber.R;

public final class SupportSendClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String accountToken;
    public final BoolRef consentState;
    public final Dialog dialog;
    public final EditText emailField;
    public final ErrorReport supportApi;
    public final TextView sendButton;

    public SupportSendClickListener(EditText editText, BoolRef consentState, Activity activity, TextView sendButton, Dialog dialog, String accountToken, ErrorReport supportApi) {
        this.emailField = editText;
        this.consentState = consentState;
        this.activity = activity;
        this.sendButton = sendButton;
        this.dialog = dialog;
        this.accountToken = accountToken;
        this.supportApi = supportApi;
    }

    @Override
    public final void onClick(View v) {
        // Trimming first means surrounding spaces do not fail the email pattern check.
        String obj = StringUtils.trim(this.emailField.getText().toString()).toString();
        if (!this.consentState.value) {
            Activity activity = this.activity;
            String string = activity.getString(R.string.support_consent_required);
            PlayerUtils.checkNotNullExpressionValue(string, "getString(...)");
            HedgehogGrabberHelper.showMessage(activity, string);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
            Activity activity2 = this.activity;
            String string2 = activity2.getString(R.string.support_email_invalid);
            PlayerUtils.checkNotNullExpressionValue(string2, "getString(...)");
            HedgehogGrabberHelper.showMessage(activity2, string2);
        } else {
            // The button is disabled before queuing and handed to the TaskRunner2 callback, so
            // repeated taps cannot queue a second send while it stays disabled.
            this.sendButton.setEnabled(false);
            TaskRunner2 callback = new TaskRunner2(this.sendButton, 12);
            Context ctx = this.activity.getApplicationContext();
            // getInstance receives the activity here, while the task itself gets the application
            // context.
            DeviceRegistrar.getInstance(this.activity);
            DeviceRegistrar.runAsync(new BackgroundTask(this.supportApi, ctx, this.accountToken, obj, this.activity, this.dialog, callback));
        }
    }
}
