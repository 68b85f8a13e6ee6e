/*
 * Saves a settings switch state. The kind chosen at construction picks one boolean key in the
 * private "hedgehog_settings" preferences, and transform always returns Unit2.INSTANCE. Kind 5
 * also asks for the notification permission and kind 9 redraws the settings scroll view. Any kind
 * above 9 manages folder sync instead of writing a key.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import app.hedgehog.grabber.ui.SettingsActivity;

public final class SettingToggleListener implements Transformer {
    public final int kind;
    public final SettingsActivity activity;

    public SettingToggleListener(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object transform(Object obj) {
        int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        SettingsActivity activity = this.activity;
        // The argument must be a non-null Boolean; unboxing null throws NullPointerException.
        boolean booleanValue = (Boolean) obj;
        switch (kind) {
            case 0: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                // Mode 0 is Context.MODE_PRIVATE, and apply() writes asynchronously.
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_resume_first_only", booleanValue).apply();
                return unit;
            }
            case 1: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_return_to_list", booleanValue).apply();
                return unit;
            }
            case 2: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_zoom_point", booleanValue).apply();
                return unit;
            }
            case 3: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_background", booleanValue).apply();
                return unit;
            }
            case 4: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("ad_block", booleanValue).apply();
                return unit;
            }
            case 5: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("notifications", booleanValue).apply();
                // Asks only when turning on, on API 33 or later, and when the permission is not
                // granted (0 is PERMISSION_GRANTED). Request code 2 tags the request in the
                // activity's permission result.
                if (booleanValue && Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 2);
                }
                return unit;
            }
            case 6: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("clipboard_auto_paste", booleanValue).apply();
                return unit;
            }
            case 7: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("mobile_data_warning", booleanValue).apply();
                return unit;
            }
            case 8: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("vibration", booleanValue).apply();
                return unit;
            }
            case 9: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("hide_background_hedgehogs", booleanValue).apply();
                // invalidate() schedules a redraw so the change is drawn at once. The view must
                // already be initialized.
                View view = activity.settingsScroll;
                if (view == null) {
                    PlayerUtils.throwUninitialized("settingsScroll");
                    throw null;
                }
                view.invalidate();
                return unit;
            }
            default:
                // Changes made while ignoreSwitchChange is set are ignored.
                if (!activity.ignoreSwitchChange) {
                    // Turning off disables folder sync. Turning on asks for storage access, and if
                    // that returns false, setSyncSwitchSilently(false) turns the switch back off.
                    if (!booleanValue) {
                        MediaUtil.setFolderSyncEnabled(activity, false);
                    } else if (!MediaUtil.requestStoragePermission(activity)) {
                        activity.setSyncSwitchSilently(false);
                    }
                }
                return unit;
        }
    }
}
