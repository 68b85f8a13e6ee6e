/*
 * Draws a label in white bold text on a rounded box of the given color. The box sits one pad in
 * from the top and right edges of the bounds, and every size scales with the display density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/** A small label in the top right corner of a row, such as "AD" over a clip marked as an ad. */
public final class ForegroundBadge extends Drawable {
    public final String label;
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public ForegroundBadge(Context context, String label, int color) {
        this.label = label;
        density = context.getResources().getDisplayMetrics().density;
        fill.setColor(color);
        text.setColor(0xFFFFFFFF);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextSize(10 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float pad = 6 * density;
        // Example at density 2: pad is 12 px and text size 20 px. A label 30 px wide gives a box
        // 54 by 32 px, which with bounds right 500 and top 0 spans 434 to 488 across and 12 to 44
        // down.
        float width = text.measureText(label) + 2 * pad;
        float height = text.getTextSize() + pad;
        RectF box = new RectF(bounds.right - width - pad, bounds.top + pad, bounds.right - pad, bounds.top + pad + height);
        canvas.drawRoundRect(box, 4 * density, 4 * density, fill);
        canvas.drawText(label, box.left + pad, box.bottom - pad / 2 - text.descent() / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the box takes the filter; the text paint keeps its color.
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
