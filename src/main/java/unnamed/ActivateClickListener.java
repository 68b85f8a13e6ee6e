package unnamed;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.ProActivity;

/**
 * The Pro screen's activate (mode 1: email and key fields) and redeem (mode 0: code and email
 * fields) buttons. Like the pay button, they need the consent and a valid email.
 */
public final class ActivateClickListener implements View.OnClickListener {
    public final ProActivity activity;
    public final EditText first;
    public final EditText second;
    public final int mode;

    public ActivateClickListener(ProActivity activity, EditText first, EditText second, int mode) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ProActivity activity = this.activity;
        String first = this.first.getText().toString();
        String second = this.second.getText().toString();
        String email = mode == 1 ? first : second;
        if (!activity.consentGiven) {
            HedgehogGrabberHelper.showMessage(activity, activity.getString(R.string.pro_consent_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(StringUtils.trim(email).toString()).matches()) {
            HedgehogGrabberHelper.showMessage(activity, activity.getString(R.string.pro_email_invalid));
        } else {
            // ProLicenseTask mode 0 activates (email, key), mode 1 redeems (code, email).
            activity.runInBackground(new ProLicenseTask(activity, first, second, mode == 1 ? 0 : 1),
                    new ProResultCallback(activity, 1));
        }
    }
}
