/*
 * ScrollView whose height is capped at a pixel count fixed at construction; width measurement
 * passes through unchanged.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

public final class FixedHeightScrollView extends ScrollView {
    public final int fixedHeight;

    public FixedHeightScrollView(int i, Activity activity) {
        super(activity);
        this.fixedHeight = i;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Integer.MIN_VALUE is the AT_MOST mode bit, so the parent's height spec is replaced by
        // "at most fixedHeight" and taller content scrolls.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(fixedHeight, Integer.MIN_VALUE));
    }
}
