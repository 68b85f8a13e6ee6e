/*
 * Draws a row of equal-width rounded segments, one for each value. Each segment is a track with an
 * accent fill proportional to its value clamped to 0..100.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

public final class SegmentedProgressView2 extends View {
    public final Paint paint;
    public final float segmentGap;
    public final List<Integer> values;

    public SegmentedProgressView2(MainActivity activity, List<Integer> values) {
        super(activity);
        this.values = values;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        // A 3dp gap between neighbouring segments.
        this.segmentGap = 3 * getResources().getDisplayMetrics().density;
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO.
        setImportantForAccessibility(2);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        PlayerUtils.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (this.values.isEmpty()) {
            return;
        }
        // The gaps are taken out first: a 300 px width with 3 values and a 6 px gap gives (300 -
        // 12) / 3 = 96 px per segment.
        float width = (getWidth() - (this.segmentGap * (this.values.size() - 1))) / this.values.size();
        // Corner radius is half the height, which gives pill-shaped ends.
        float height = getHeight() / 2.0f;
        int i = 0;
        for (Object obj : this.values) {
            int i2 = i + 1;
            if (i < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            int intValue = ((Number) obj).intValue();
            float f2 = (width + this.segmentGap) * i;
            this.paint.setColor(ThemeColors.palette().getColor(ThemeColor.progressTrack));
            canvas.drawRoundRect(f2, 0.0f, f2 + width, getHeight(), height, height, this.paint);
            // The fill length is a share of the segment width; 50 gives 48 px of a 96 px segment.
            float d = (MathUtils.clamp(intValue, 0, 100) * width) / 100.0f;
            if (d > 0.0f) {
                this.paint.setColor(ThemeColors.accent());
                // The fill is drawn at least as wide as the view is tall, so a small value still
                // shows a full rounded cap; 1% of 96 px, drawn in a 12 px tall view, fills 12 px.
                canvas.drawRoundRect(f2, 0.0f, Math.max(d, getHeight()) + f2, getHeight(), height, height, this.paint);
            }
            i = i2;
        }
    }
}
