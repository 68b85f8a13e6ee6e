/*
 * Draws a filled white circle centred in the drawable's bounds, with radius half the smaller side;
 * alpha and color filter changes go to the one Paint and trigger a redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class CircleDrawable extends Drawable {
    public final Paint paint;

    public CircleDrawable() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG and color -1 is opaque white.
        Paint paint2 = new Paint(1);
        paint2.setColor(-1);
        this.paint = paint2;
    }

    @Override
    public final void draw(Canvas canvas) {
        PlayerUtils.requireNotNullParameter(canvas, "canvas");
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), ((float) Math.min(getBounds().width(), getBounds().height())) / 2.0f, this.paint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the area outside the circle stays transparent.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
