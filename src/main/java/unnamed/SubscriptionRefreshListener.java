package unnamed;

import app.hedgehog.grabber.ui.SettingsActivity;

/**
 * Told when the private folder's PIN dialog ends (kind 0, the only one): when a PIN was set or
 * removed since the dialog opened, the settings' summaries show it.
 */
public final class SubscriptionRefreshListener implements Transformer {
    public final SettingsActivity activity;
    public final boolean hadPin;
    public final int kind;

    public SubscriptionRefreshListener(SettingsActivity activity, boolean hadPin, int kind) {
        this.activity = activity;
        this.hadPin = hadPin;
        this.kind = kind;
    }

    @Override
    public Object transform(Object result) {
        if (ListModeHolder.watcher(activity).hasPin() != hadPin) {
            activity.refreshSummaries();
        }
        return Unit2.INSTANCE;
    }
}
