/*
 * Deferred action that holds an activity, a selection state, a bottom sheet and request values,
 * and acts on them when getValue2 is called. When isPro is set, it opens the billing upsell with
 * the free_quality_pro message. Otherwise it dismisses the sheet with animation and passes a
 * BackgroundTask built from url, options, settings, items and provider to NumberParser.runAsync.
 * It returns Unit2.INSTANCE in both cases.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

public final class ProCheckAction implements ValueProvider {
    public final boolean isPro;
    public final MainActivity activity;
    public final SelectionState provider;
    public final BottomSheetDialog presenter;
    public final String url;
    public final DeviceInfo options;
    public final ClipSelector settings;
    public final List items;

    public ProCheckAction(final boolean isPro, final MainActivity activity, final SelectionState provider, final BottomSheetDialog presenter, final String url, final DeviceInfo options, final ClipSelector settings, final List items) {
        this.isPro = isPro;
        this.activity = activity;
        this.provider = provider;
        this.presenter = presenter;
        this.url = url;
        this.options = options;
        this.settings = settings;
        this.items = items;
    }

    @Override
    public final Object getValue2() {
        if (isPro) activity.getBilling().showUpsell(R.string.free_quality_pro);
        else {
            final EmptyInput isVk = new EmptyInput(null);
            presenter.dismissAnimated();
            NumberParser.runAsync(activity, new BackgroundTask(activity, url, options, settings, items, provider, isVk, 1));
        }
        return Unit2.INSTANCE;
    }

}
