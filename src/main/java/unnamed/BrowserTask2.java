/*
 * Deferred tab action returning Unit2.INSTANCE: mode 0 calls BrowserActivity.openTab with flag
 * value 2; any other mode calls addTab with true. Both pass the stored URL and options.
 */
package unnamed;

import app.hedgehog.grabber.ui.BrowserActivity;

public final class BrowserTask2 implements ValueProvider {

    public final int mode;
    public final BrowserActivity activity;
    public final String url;
    public final BrowserTab2 options;

    public BrowserTask2(BrowserActivity activity, String url, BrowserTab2 options, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
        this.options = options;
    }

    @Override
    public final Object getValue2() {
        Unit2 unit = Unit2.INSTANCE;
        switch (this.mode) {
            case 0:
                BrowserActivity.openTab(this.activity, this.url, this.options, 2);
                return unit;
            default:
                String url = this.url;
                this.activity.addTab(url, true, this.options);
                return unit;
        }
    }
}
