/*
 * Drives a FadeTarget from each frame of a ValueAnimator. The mode chosen at construction picks
 * the action. Modes 1 and 2 hand the animated value to applyProgress. Any other mode writes it as
 * alpha to each of the target's four views.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final int mode;
	public final FadeTarget owner;

	public FadeUpdateListener(FadeTarget owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	/**
	 * Modes 0 and default set the animated alpha on the owner's views;
	 * modes 1 and 2 pass the animated value to {@link FadeTarget#applyProgress}.
	 */
	@Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch (this.mode) {
			case 0: {
				FadeTarget fadeTarget = this.owner;
				// Dereferences owner so that a null owner fails here with NullPointerException.
				fadeTarget.getClass();
				// The animator must produce Float values, such as one built with ofFloat; any
				// other type throws ClassCastException.
				float f = (Float) valueAnimator.getAnimatedValue();
				// Each of the four views may be absent; null ones are skipped and the rest still
				// fade.
				View view = fadeTarget.firstView;
				if (view != null) {
					view.setAlpha(f);
				}
				View view2 = fadeTarget.secondView;
				if (view2 != null) {
					view2.setAlpha(f);
				}
				View view3 = fadeTarget.thirdView;
				if (view3 != null) {
					view3.setAlpha(f);
				}
				View view4 = fadeTarget.fourthView;
				if (view4 != null) {
					view4.setAlpha(f);
				}
				return;
			}
			case 1: {
				FadeTarget fadeTarget2 = this.owner;
				float f2 = (Float) valueAnimator.getAnimatedValue();
				fadeTarget2.applyProgress(f2);
				return;
			}
			case 2: {
				FadeTarget fadeTarget3 = this.owner;
				fadeTarget3.getClass();
				float animatedValue = (Float) valueAnimator.getAnimatedValue();
				fadeTarget3.applyProgress(animatedValue);
				return;
			}
			default: {
				FadeTarget fadeTarget4 = this.owner;
				fadeTarget4.getClass();
				float f3 = (Float) valueAnimator.getAnimatedValue();
				View view5 = fadeTarget4.firstView;
				if (view5 != null) {
					view5.setAlpha(f3);
				}
				View view6 = fadeTarget4.secondView;
				if (view6 != null) {
					view6.setAlpha(f3);
				}
				View view7 = fadeTarget4.thirdView;
				if (view7 != null) {
					view7.setAlpha(f3);
				}
				View view8 = fadeTarget4.fourthView;
				if (view8 != null) {
					view8.setAlpha(f3);
				}
				return;
			}
		}
	}
}
