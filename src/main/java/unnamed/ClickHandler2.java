/*
 * Click listener whose behaviour is chosen by kind. The three Object slots are cast to different
 * types in each branch. Kind 0 opens a danger-styled dialog asking to close all browser tabs. Kind
 * 1 records terms acceptance, may start a background notice, then dismisses its dialog and runs a
 * callback. Any other kind stores a quality choice in settings. The caller must fill first, second
 * and third with exactly the types the chosen branch casts to, or onClick throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.SettingsActivity;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickHandler2(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Activity activity = (Activity) first;
                ConnectionHolder currentController = (ConnectionHolder) second;
                ActivityAction2 itemsProvider = (ActivityAction2) third;
                HedgehogGrabberHelper.showConfirmDialog(activity, activity.getString(R.string.browser_close_all_tabs), activity.getString(R.string.browser_close_all_tabs_message), activity.getString(R.string.browser_close_all_tabs_action), ButtonVariant.DANGER, null, null, new ActionCallback(currentController, itemsProvider, 6), 96);
                break;
            case 1:
                Activity init = (Activity) first;
                Dialog dialog = (Dialog) second;
                ActionCallback callback = (ActionCallback) third;
                PlayerUtils.requireNotNullParameter(init, "context");
                android.content.SharedPreferences prefs = init.getSharedPreferences("terms_acceptance", Context.MODE_PRIVATE);
                // apply() writes to disk in the background, but it updates the in-memory
                // preferences at once, so the read-back below through the same preference name
                // already sees the new value.
                prefs.edit().putString("accepted_version", "2026-10-23").apply();
                Context context = init.getApplicationContext();
                PlayerUtils.requireNotNull(context);
                // Report the accepted version only when it differs from the one already sent.
                android.content.SharedPreferences sharedPreferences = context.getSharedPreferences("terms_acceptance", Context.MODE_PRIVATE);
                String termsVersion = sharedPreferences.getString("accepted_version", null);
                // A null accepted version means no notice. Otherwise a notice is needed when
                // sent_version is absent or different; for example, if nothing was sent yet, this
                // gives true.
                boolean needsServerNotice = termsVersion != null ? !PlayerUtils.equalsNullable(context.getSharedPreferences("terms_acceptance", Context.MODE_PRIVATE).getString("sent_version", null), termsVersion) : false;
                if (needsServerNotice) {
                    DeviceRegistrar.getInstance(context);
                    DeviceRegistrar.runAsync(new TermsAcceptanceTask(context, 2));
                }
                // Dismissal and the callback run on both paths, whether or not a notice task was
                // started.
                dialog.dismiss();
                callback.getValue2();
                break;
            default:
                ChoiceDialogBuilder selectDialog = (ChoiceDialogBuilder) first;
                SettingsActivity activity3 = (SettingsActivity) second;
                Integer qId = (Integer) third;
                selectDialog.build();
                // A null qId is stored as 0. The summaries are refreshed after the write so that
                // they read the stored value.
                activity3.getSharedPreferences("hedgehog_settings", Context.MODE_PRIVATE).edit().putInt("default_quality", qId != null ? qId : 0).apply();
                activity3.refreshSummaries();
        }
    }
}
