package unnamed;

import android.animation.ValueAnimator;

/**
 * A view fade driven by one animator. state 1 is fading in, 2 is shown, 3 is fading out; a
 * DelayedTask of kind 1 starts the fade-out.
 */
public final class FadeAnimator {
    public final ValueAnimator animator;
    public int state;

    public FadeAnimator(ValueAnimator animator) {
        this.animator = animator;
    }
}
