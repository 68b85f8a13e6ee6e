package unnamed;

import android.animation.ValueAnimator;

/** Moves the refresh arrow (kind 2, the only one) to the animator's progress and redraws it. */
public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final RefreshArrowDrawable owner;
    public final int kind;

    public AnimatorUpdater(RefreshArrowDrawable owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.progress = (Float) animator.getAnimatedValue();
        owner.invalidateSelf();
    }
}
