/*
 * Overlay text view that draws a seek hint as bold white text next to two chevrons. leftSide picks
 * the layout: when set, the group is centred three quarters across with the arrows after the text
 * pointing right. Otherwise it is centred one quarter across, with the arrows before the text
 * pointing left. hide and detaching cancel the pending hideRunnable and make the view gone.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.TextView;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class SeekHintView extends TextView {
    public final Paint textPaint;
    public boolean leftSide;
    public final DispatchRunnable2 hideRunnable;

    public SeekHintView(MediaPlayerActivity activity) {
        super(activity);
        // Flag 1 is ANTI_ALIAS_FLAG; colour -1 is opaque white, and the shadow colour -16777216 is
        // opaque black.
        Paint paint = new Paint(1);
        paint.setColor(-1);
        // Uses scaledDensity, so the 24-unit text size follows the user's font scale.
        paint.setTextSize(24 * this.getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setShadowLayer(
                3 * this.getResources().getDisplayMetrics().density, 0.0f, 1.0f, -16777216);
        this.textPaint = paint;
        this.leftSide = true;
        this.hideRunnable = new DispatchRunnable2(this, 3);
        // Starts gone (8), takes no clicks, and is excluded from accessibility (2).
        this.setVisibility(8);
        this.setClickable(false);
        this.setImportantForAccessibility(2);
    }

    public final void hide() {
        // Removes any queued run of hideRunnable before hiding, so the view does not hide again
        // later.
        this.removeCallbacks(this.hideRunnable);
        this.setVisibility(8);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Hiding on detach leaves no hideRunnable posted to a detached view.
        this.hide();
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        PlayerUtils.requireNotNullParameter(canvas, "canvas");
        float density = this.getResources().getDisplayMetrics().density;
        String str = this.getText().toString();
        float textW = this.textPaint.measureText(str);
        float arrowSize = 13 * density;
        float gap = 8 * density;
        // The second chevron starts 1.2 * arrowSize after the first and is arrowSize wide, ending
        // at 2.2 * arrowSize inside this 2.4 * arrowSize width.
        float arrowGroupW = 2.4F * arrowSize;
        float totalW = textW + gap + arrowGroupW;
        // With width 1000 and totalW 200, the left edge of the group is 650 when leftSide is set
        // and 150 otherwise.
        float pillL =
                this.getWidth() * (this.leftSide ? 0.75F : 0.25F) - totalW / (float) 2;
        float cy = this.getHeight() * 0.48F;
        float textX = this.leftSide ? pillL : pillL + arrowGroupW + gap;
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // cy, because ascent is negative.
        canvas.drawText(
                str,
                textX,
                cy
                        - (this.textPaint.ascent() + this.textPaint.descent())
                                / (float) 2,
                this.textPaint);
        float arrowX3 = this.leftSide ? pillL + textW + gap : pillL;
        // Two chevrons pointing in the seek direction
        for (int i = 0; i < 2; ++i) {
            float x = arrowX3 + (float) i * arrowSize * 1.2F;
            Path chevron = new Path();
            // When leftSide is set, each tip lies at the chevron's right edge; otherwise it lies
            // at the left edge.
            chevron.moveTo(
                    x + (this.leftSide ? 0.0F : arrowSize), cy - arrowSize);
            chevron.lineTo(
                    x + (this.leftSide ? arrowSize : 0.0F), cy);
            chevron.lineTo(
                    x + (this.leftSide ? 0.0F : arrowSize), cy + arrowSize);
            chevron.close();
            canvas.drawPath(chevron, this.textPaint);
        }
    }
}
