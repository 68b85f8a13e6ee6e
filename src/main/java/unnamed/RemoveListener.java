package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Ends a row's fade-out: the view is made opaque again for reuse and the row stops running. */
public final class RemoveListener extends AnimatorListenerAdapter {
    public final DefaultAnimator animator;
    public final BaseViewHolder holder;
    public final ViewPropertyAnimator animation;
    public final View view;

    public RemoveListener(DefaultAnimator animator, BaseViewHolder holder, ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        animation.setListener(null);
        view.setAlpha(1.0f);
        animator.runningRemovals.remove(holder);
    }
}
