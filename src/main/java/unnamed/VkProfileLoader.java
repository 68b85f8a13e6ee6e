package unnamed;

import app.hedgehog.grabber.ui.SettingsActivity;

/**
 * Work for the settings screen, chosen by kind: 0, 2, 3 and 7 load the Instagram, Sponsr, Boosty
 * and VK account names off the main thread and then refresh that row; 1 opens the concurrency picker.
 */
public final class VkProfileLoader implements Runnable {
    public final SettingsActivity activity;
    public final int kind;

    public VkProfileLoader(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                InstagramAccount.INSTANCE.fetchAndStoreAccountName(activity);
                break;
            case 1:
                activity.showConcurrencyPicker();
                return;
            case 2:
                SponsrAuth.INSTANCE.refreshAccountSync(activity);
                break;
            case 7:
                VkApiClient.INSTANCE.fetchUserName(activity);
                break;
            default:
                BoostySession.fetchUserName(activity);
                break;
        }
        activity.runOnUiThread(() -> {
            // The row is redrawn while the fetch still counts as running, so a name that is still
            // missing does not start another fetch at once.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (kind == 0) activity.updateInstagramSummary();
                else if (kind == 2) activity.updateSponsrSummary();
                else if (kind == 7) activity.updateVkSummary();
                else activity.updateBoostySummary();
            }
            if (kind == 0) activity.instagramFetching = false;
            else if (kind == 2) activity.sponsrFetching = false;
            else if (kind != 7) activity.boostyFetching = false;
        });
    }
}
