/*
 * Handles a tap on a format choice that may require an upgrade. A free-season series item or a
 * premium-quality choice opens the matching upsell through the host's billing; any other choice
 * closes the sheet and starts a background task built from the stored title, options, selector,
 * items and selection state. The action always returns the unit value.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

public final class ProGateAction implements ValueProvider {
    public final boolean isSeries;
    public final boolean isFreeSeason;
    public final MainActivity host;
    public final boolean isPremiumQuality;
    public final SelectionState store;
    public final BottomSheetDialog analytics;
    public final String seasonTitle;
    public final DeviceInfo options;
    public final ClipSelector navigator;
    public final List items;

    public ProGateAction(boolean isSeries, boolean isFreeSeason, MainActivity mainActivity, boolean isPremiumQuality,
                         SelectionState store, BottomSheetDialog bottomSheetDialog, String seasonTitle, DeviceInfo options,
                         ClipSelector navigator, List list) {
        this.isSeries = isSeries;
        this.isFreeSeason = isFreeSeason;
        this.host = mainActivity;
        this.isPremiumQuality = isPremiumQuality;
        this.store = store;
        this.analytics = bottomSheetDialog;
        this.seasonTitle = seasonTitle;
        this.options = options;
        this.navigator = navigator;
        this.items = list;
    }

    @Override
    public final Object getValue2() {
        // The season check runs first, so a free-season series item shows the season upsell even
        // when premium quality is also set.
        if (this.isSeries && this.isFreeSeason) {
            this.host.getBilling().showUpsell(R.string.free_season_pro);
        } else if (this.isPremiumQuality) {
            this.host.getBilling().showUpsell(R.string.free_quality_pro);
        } else {
            this.analytics.dismissAnimated();
            // The sheet is dismissed before the task is queued, and the task receives the stored
            // fields unchanged with a trailing 1.
            NumberParser.runAsync(this.host, new BackgroundTask(this.host, this.seasonTitle,
                    this.options, this.navigator, this.items, this.store, null, 1));
        }
        return Unit2.INSTANCE;
    }
}
