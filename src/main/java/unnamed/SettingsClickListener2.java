/*
 * One click listener class that serves three behaviors, chosen by mode. Modes 0 and 1 come through
 * the SettingsActivity constructor. They call commit on the dialog builder, write
 * threads_per_download or parallel_downloads to the hedgehog_settings preferences after
 * MathUtils.clamp, and refresh the summaries. Mode 1 also notifies a running DownloadService. The
 * other constructor fixes mode 2, where a click flips one entry of a ToggleState selection and
 * animates the badge to match.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.ui.SettingsActivity;

public final class SettingsClickListener2 implements View.OnClickListener {
    
    public final int mode;
    
    public final Object target;
    
    public final KeyEvent.Callback context;
    
    public final int value;

    public SettingsClickListener2(final ToggleState toggle, final int which, final CheckBadgeView badge) {
        super();
        this.mode = 2;
        this.target = toggle;
        this.value = which;
        this.context = badge;
    }
    
    public SettingsClickListener2(final ChoiceDialogBuilder prefs, final SettingsActivity activity, final int value, final int mode) {
        super();
        this.mode = mode;
        this.target = prefs;
        this.context = activity;
        this.value = value;
    }
    
    @Override
    public final void onClick(final View it) {
        switch (mode) {
            case 0: {
                final ChoiceDialogBuilder prefs = (ChoiceDialogBuilder) target;
                final SettingsActivity activity = (SettingsActivity) context;
                final int value = this.value;
                prefs.commit();
                // Mode 0 is Context.MODE_PRIVATE. apply updates the in-memory values at once and
                // writes to disk in the background, so refreshSummaries below already reads the
                // new value.
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putInt("threads_per_download", MathUtils.clamp(value, 1, 10)).apply();
                activity.refreshSummaries();
                break;
            }
            case 1: {
                final ChoiceDialogBuilder prefs = (ChoiceDialogBuilder) target;
                final SettingsActivity activity = (SettingsActivity) context;
                final int value = this.value;
                prefs.commit();
                PlayerUtils.requireNotNullParameter(activity, "context");
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putInt("parallel_downloads", MathUtils.clamp(value, 1, 8)).apply();
                // The CONFIGURE intent is sent only when the service is already running, so this
                // path never starts the service by itself.
                if (DownloadService.running) {
                    final Intent configureIntent = new Intent(activity, DownloadService.class);
                    configureIntent.setAction("app.hedgehog.grabber.CONFIGURE");
                    activity.startService(configureIntent);
                }
                activity.refreshSummaries();
                break;
            }
            default: {
                final ToggleState toggle = (ToggleState) target;
                final int which = this.value;
                final CheckBadgeView badge = (CheckBadgeView) context;
                // If remove reports no change, which was absent and is added, so a second click
                // removes it again. The badge then shows whether which is now selected.
                if (!toggle.selected.remove(which)) toggle.selected.add(which);
                badge.setCheckedAnimated(toggle.selected.contains(which), true);
                toggle.onSelectionChanged();
                break;
            }
        }
    }
    
}
