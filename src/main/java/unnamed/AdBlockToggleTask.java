package unnamed;

import app.hedgehog.grabber.ui.BrowserActivity;

/** The browser menu's ad block switch: flips the setting and reloads the page under it. */
public final class AdBlockToggleTask implements ValueProvider {
    public final BrowserActivity activity;
    public final boolean enabled;

    public AdBlockToggleTask(BrowserActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final Object getValue2() {
        activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("ad_block", !enabled).apply();
        activity.reloadCurrent();
        return Unit2.INSTANCE;
    }
}
