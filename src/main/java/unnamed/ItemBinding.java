package unnamed;

import android.view.View;

/** The views of a list item; the indicator shows whether the item has metadata. */
public final class ItemBinding {
    public final View indicator;

    public ItemBinding(View indicator) {
        this.indicator = indicator;
    }
}
