/*
 * Draws a tintable downward arrow above a bar, and while started and visible it loops the arrow
 * sliding down into the bar and re-entering from above. Drawing works in a 24-unit square viewport
 * scaled to the bounds' width, and the static arrow and bar paths are defined in that space. A
 * 1600 ms linear animator from 0 to 1 repeats without end through an update listener bound to this
 * drawable. updateAnimation starts or cancels the animator whenever the running flag or visibility
 * changes. The tint list, alpha and color filter all feed the single shared paint.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import java.util.List;

public final class RefreshArrowDrawable extends Drawable implements Animatable {
    public static final Path ARROW_PATH;
    public static final Path BAR_PATH;
    public final ValueAnimator animator;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);
    public float progress;
    public boolean running;
    public ColorStateList tint;

    public RefreshArrowDrawable() {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setDuration(1600L);
        // -1 is ValueAnimator.INFINITE, so the cycle repeats until cancelled.
        ofFloat.setRepeatCount(-1);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addUpdateListener(new AnimatorUpdater(this, 2));
        this.animator = ofFloat;
    }

    public final void updateAnimation() {
        // Both conditions are needed: a started drawable that becomes hidden stops animating, and
        // becoming visible again resumes it.
        boolean z = this.running && isVisible();
        if (z && !this.animator.isStarted()) {
            this.animator.start();
        }
        if (!z && this.animator.isStarted()) {
            this.animator.cancel();
            // Progress is zeroed on cancel so that a stopped drawable redraws with the arrow at
            // rest.
            this.progress = 0.0f;
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        int intValue;
        PlayerUtils.checkNotNullParameter(canvas, "canvas");
        ColorStateList colorStateList = this.tint;
        if (colorStateList != null) {
            int[] state = getState();
            ColorStateList colorStateList2 = this.tint;
            PlayerUtils.checkNotNull(colorStateList2);
            // The color is the tint's entry for the current state, falling back to the list's
            // default color; with no tint, the theme icon tint is used.
            intValue = colorStateList.getColorForState(state, colorStateList2.getDefaultColor());
        } else {
            intValue = ThemeColors.iconTint();
        }
        Paint paint = this.paint;
        paint.setColor(intValue);
        // Both axes use this width-based factor, so the arrow keeps its proportions in non-square
        // bounds; for example, bounds 48 px wide give a scale of 2.
        float width = getBounds().width() / 24.0f;
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(width, width);
        canvas.drawPath(BAR_PATH, paint);
        // The clip from y 1 to 17 hides arrow copies outside that band. It is applied after the
        // bar is drawn, so the bar at y 18 to 20 is never clipped.
        canvas.clipRect(0.0f, 1.0f, 24.0f, 17.0f);
        // Dividing by 0.6 makes the slide finish within the first 60% of each cycle, and the arrow
        // holds at rest for the remaining 40%.
        float c = MathUtils.clamp(this.progress, 0.0f, 1.0f) / 0.6f;
        if (c > 1.0f) {
            c = 1.0f;
        }
        // Smoothstep easing of the arrow's downward travel
        float eased = (3 - 2 * c) * (c * c);
        float offset;
        if (eased >= 1.0f) {
            offset = 0.0f;
        } else {
            // Example: progress 0.3 gives c 0.5 and eased (3 - 1) x 0.25 = 0.5, so the arrow sits
            // 8 units down. Once eased reaches 1, offset drops back to 0, so the end of a cycle
            // matches its start.
            offset = eased * 16.0f;
        }
        // A second copy 16 units higher trails the first, so as one slides out of the clip the
        // other slides in. At offset 0 that upper copy spans y -13 to 0 and is fully clipped.
        for (Number number : (List<Number>) CollectionUtils2.listOf(new Float[]{offset, offset - 16.0f})) {
            float dy = number.floatValue();
            canvas.save();
            canvas.translate(0.0f, dy);
            canvas.drawPath(ARROW_PATH, paint);
            canvas.restore();
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final int getIntrinsicHeight() {
        // -1 means no intrinsic size, so the drawable fills whatever bounds it is given.
        return -1;
    }

    @Override
    public final int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final boolean isRunning() {
        return this.animator.isStarted();
    }

    @Override
    public final boolean isStateful() {
        ColorStateList colorStateList = this.tint;
        if (colorStateList != null) {
            return colorStateList.isStateful();
        }
        return false;
    }

    @Override
    public final boolean onStateChange(int[] state) {
        PlayerUtils.checkNotNullParameter(state, "state");
        boolean isStateful = isStateful();
        // Redraws only when the tint varies by state, since otherwise a state change cannot alter
        // the color.
        if (isStateful) {
            invalidateSelf();
        }
        return isStateful;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        this.tint = colorStateList;
        invalidateSelf();
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // super runs first so that isVisible already reflects the new value when updateAnimation
        // checks it.
        boolean visible2 = super.setVisible(visible, restart);
        updateAnimation();
        return visible2;
    }

    @Override
    public final void start() {
        this.running = true;
        updateAnimation();
    }

    @Override
    public final void stop() {
        this.running = false;
        updateAnimation();
    }

    static {
        Path path = new Path();
        path.moveTo(19.0f, 9.0f);
        path.lineTo(15.0f, 9.0f);
        path.lineTo(15.0f, 3.0f);
        path.lineTo(9.0f, 3.0f);
        path.lineTo(9.0f, 9.0f);
        path.lineTo(5.0f, 9.0f);
        path.lineTo(12.0f, 16.0f);
        path.close();
        ARROW_PATH = path;
        Path path2 = new Path();
        path2.addRect(5.0f, 18.0f, 19.0f, 20.0f, Path.Direction.CW);
        BAR_PATH = path2;
    }
}
