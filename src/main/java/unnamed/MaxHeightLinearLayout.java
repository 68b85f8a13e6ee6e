/*
 * Measures a LinearLayout with its height limited to maxHeight.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that caps its measured height to maxHeight.
 */
public final class MaxHeightLinearLayout extends LinearLayout {

    public int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified parent gets maxHeight itself; otherwise the smaller value wins. For
        // example, maxHeight 400 under a 600 spec gives 400, and under a 300 spec gives 300. Both
        // cases become AT_MOST, so children may end up shorter. maxHeight starts at 0.
        int height = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? maxHeight
                : Math.min(maxHeight, parentHeight);
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }
}
