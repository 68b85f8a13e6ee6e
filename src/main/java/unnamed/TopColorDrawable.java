package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Background of a screen drawn edge to edge: the strip under the status bar (the view's top
 * padding) in one colour, the strip under the navigation bar (bottom padding) in another, and the
 * page colour between. The colours are asked for on every draw.
 */
public final class TopColorDrawable extends Drawable {
    public final View view;
    public final ValueProvider topColor;
    public final ValueProvider bottomColor;
    public final Paint paint = new Paint();

    public TopColorDrawable(View view, ValueProvider topColor, ValueProvider bottomColor) {
        this.view = view;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int top = bounds.top + view.getPaddingTop();
        int bottom = bounds.bottom - view.getPaddingBottom();
        paint.setColor(ThemeColors.backgroundColor());
        canvas.drawRect(bounds.left, top, bounds.right, bottom, paint);
        paint.setColor(((Number) topColor.getValue2()).intValue());
        canvas.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
        paint.setColor(((Number) bottomColor.getValue2()).intValue());
        canvas.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
