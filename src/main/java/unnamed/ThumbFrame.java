package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A thumbnail frame whose height follows its width by a ratio; no ratio keeps the given height. */
public final class ThumbFrame extends FrameLayout {
    public final Float ratio;

    public ThumbFrame(Float ratio, Context context) {
        super(context);
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != null) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
