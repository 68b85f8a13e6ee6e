/*
 * Draws either styled text or a bitmap onto a canvas, depending on the flag passed to draw. Other
 * code must set the text path's two StaticLayouts and the bitmap path's bitmap and bounds. Text
 * drawing translates the canvas, fills an optional background, then paints an edge effect chosen
 * by shadowType. It then draws the main text on top. The effects work by changing textPaint, so
 * they reach the layouts only if those were built with this paint.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class StyledTextDrawable {

	public final Paint fillPaint;
	public final Paint bitmapPaint;

	public final TextPaint textPaint;
	public final float lineSpacingExtra;
	public final float lineSpacingMultiplier;
	public final float shadowRadius;
	public final float strokeWidth;
	public final float shadowOffset;

	public Bitmap bitmap;
	public Rect bitmapBounds;

	public int translateY;
	public int translateX;

	public float rotation;
	public float scaleY;
	public float scaleX;

	public int gravity;
	public int lineCount;
	public CharSequence text;
	public Layout.Alignment alignment;
	public int textColor;
	public float spacingMult;
	public float spacingAdd;
	public int maxWidth;
	public int maxLines;
	public StaticLayout textLayout;
	public StaticLayout shadowLayout;
	public int paddingRight;
	public int paddingLeft;
	public int paddingBottom;
	public int paddingTop;
	public int backgroundPadding;
	public float textOffsetY;
	public float textOffsetX;
	public int shadowType;
	public int shadowColor;
	public int backgroundColor;

	public StyledTextDrawable(Context context) {
		TypedArray typedArray = context.obtainStyledAttributes(null, new int[]{
			android.R.attr.lineSpacingExtra,
			android.R.attr.lineSpacingMultiplier
		}, 0, 0);
		// Falls back to 0 px and a 1.0 multiplier when the theme lacks these attributes; the array
		// is recycled once both are read.
		lineSpacingExtra = typedArray.getDimensionPixelSize(0, 0);
		lineSpacingMultiplier = typedArray.getFloat(1, 1.0f);
		typedArray.recycle();

		// Scales 2 dp to pixels and rounds, e.g. 420 dpi gives 840/160 = 5.25, so 5 px; the radius
		// and offset reuse this value.
		strokeWidth = Math.round(2.0f * context.getResources().getDisplayMetrics().densityDpi / 160);
		shadowRadius = strokeWidth;
		shadowOffset = shadowRadius;

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
	}

	/**
	 * Does nothing on the text path unless both layouts are set.
	 */
	public final void draw(Canvas canvas, boolean font) {
		if (font) {
			Layout layout = textLayout;
			Layout outlineLayout = shadowLayout;
			if (layout != null && outlineLayout != null) {
				// Saving and later restoring to this count undoes the translation, leaving the
				// caller's canvas unchanged.
				int save = canvas.save();
				canvas.translate((float) translateX, (float) translateY);
				// Drawn only when the colour is not fully transparent; it spans the layout's
				// height and extends backgroundPadding beyond each side.
				if (Color.alpha(backgroundColor) > 0) {
					int color = backgroundColor;
					Paint paint = fillPaint;
					paint.setColor(color);
					canvas.drawRect(-backgroundPadding, 0.0f, (float) (layout.getWidth() + backgroundPadding), (float) layout.getHeight(), paint);
				}

				// 1: outline, 2: drop shadow, 3 and 4: two opposite shadows (raised or sunken look)
				int type = shadowType;
				TextPaint textPaint = this.textPaint;
				// Type 1 strokes the outline layout in shadowColor with round joins, then the fill
				// below covers its inner half.
				if (type != 1) {
					float radius = this.shadowRadius;
					if (type != 2) {
						if (type == 3 || type == 4) {
							// Type 3 puts opaque white up-left and shadowColor down-right; type 4
							// swaps them. The first shadow is drawn with the outline layout, and
							// the second stays on the paint for the main text.
							boolean raised = type == 3;
							int topLeftColor = raised ? -1 : shadowColor;
							int bottomRightColor = raised ? shadowColor : -1;
							float half = radius / 2.0f;
							textPaint.setColor(textColor);
							textPaint.setStyle(Paint.Style.FILL);
							textPaint.setShadowLayer(radius, -half, -half, topLeftColor);
							outlineLayout.draw(canvas);
							textPaint.setShadowLayer(radius, half, half, bottomRightColor);
						}
					} else {
						// Type 2 only sets the shadow on the paint, so it is drawn with the main
						// text, offset by the radius on both axes.
						float offset = this.shadowOffset;
						textPaint.setShadowLayer(radius, offset, offset, shadowColor);
					}
				} else {
					textPaint.setStrokeJoin(Paint.Join.ROUND);
					textPaint.setStrokeWidth(strokeWidth);
					textPaint.setColor(shadowColor);
					textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					outlineLayout.draw(canvas);
				}

				textPaint.setColor(textColor);
				textPaint.setStyle(Paint.Style.FILL);
				layout.draw(canvas);
				// Clears the shadow so later uses of the paint do not inherit it; types other than
				// 1 to 4 draw plain text.
				textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
				canvas.restoreToCount(save);
			}
		} else {
			Rect rect = bitmapBounds;
			// getClass() throws NullPointerException if the bounds or bitmap were never set,
			// before anything is drawn.
			rect.getClass();
			Bitmap bitmap = this.bitmap;
			bitmap.getClass();
			// A null source rect draws the whole bitmap, scaled into bitmapBounds.
			canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
		}
	}
}
