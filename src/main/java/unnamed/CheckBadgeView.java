/*
 * A bold, centred text badge that shows a check mark on an accent-filled rounded box when on and
 * an empty outlined box when off. The constructor draws the off look, and updateBadge repaints
 * text and background for a given state without touching the stored flag. setCheckedAnimated is
 * the only place that writes on, and it then repaints and can play a scale pop. getOn reads that
 * flag back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public final class CheckBadgeView extends TextView {
    public boolean on;

    public static final int DEFAULT_STATE = 0;

    public CheckBadgeView(Context context) {
        super(context);
        PlayerUtils.requireNotNullParameter(context, "context");
        // Gravity value 17 is Gravity.CENTER, which centres the mark both horizontally and
        // vertically.
        setGravity(17);
        setTextSize(14.0F);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(ThemeColors.textColor());
        // Drawing the off state matches the initial false value of on, since updateBadge does not
        // write the field.
        updateBadge(false);
    }

    public final void updateBadge(boolean on) {
        setText(on ? "✓" : "");
        GradientDrawable drawable;
        if (on) {
            Context context = this.getContext();
            PlayerUtils.requireNotNullNamed(context, "getContext(...)");
            drawable = ThemeColors.roundedBackground(context, ThemeColors.accentColor(), 6, null);
        } else {
            Context context = this.getContext();
            PlayerUtils.requireNotNullNamed(context, "getContext(...)");
            drawable = ThemeColors.roundedBackground(context, 0, 6, ThemeColors.outlineColor());
        }

      setBackground(drawable);
    }

    public final void setCheckedAnimated(boolean checked, boolean animate) {
        // The early return only happens when animating to the state already held, so a
        // non-animated call always repaints even if nothing changed.
        if (checked == this.on && animate) {
            return;
        } else {
            this.on = checked;
            this.updateBadge(checked);
            if (animate) {
                // Cancelling first stops a running pop from overriding the scale set just below.
                this.animate().cancel();
                if (checked) {
                    this.setScaleX(0.6F);
                    this.setScaleY(0.6F);
                    // Checking grows from 0.6 to 1.0 over 220 ms, and the overshoot tension of 3.0
                    // makes it swell past full size before settling. Unchecking starts from 0.85
                    // and takes 140 ms with no overshoot.
                    this.animate().scaleX(1.0F).scaleY(1.0F).setDuration(220L).setInterpolator(new OvershootInterpolator(3.0F)).start();
                } else {
                    this.setScaleX(0.85F);
                    this.setScaleY(0.85F);
                    this.animate().scaleX(1.0F).scaleY(1.0F).setDuration(140L).start();
                }
            }
        }
    }

    public final boolean getOn() {
        return on;
    }
}
