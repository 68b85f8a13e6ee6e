/*
 * Starts the view animations of one pending DefaultAnimator batch, then empties the batch and
 * drops it from the animator's list for its kind. Moves and changes animate each row back to zero
 * translation, changes also to full opacity, and additions fade in to full opacity, each with the
 * animator's duration for that kind.
 */
package unnamed;

import android.view.View;
import java.util.ArrayList;

/**
 * Runs one batch of a DefaultAnimator: kind 0 moves, 1 changes, 2 additions. The batch leaves the
 * animator's list of batches once started.
 */
public final class BatchRunnable implements Runnable {
    public final DefaultAnimator animator;
    public final ArrayList batch;
    public final int kind;

    public BatchRunnable(DefaultAnimator animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object item : batch) {
            View view;
            if (kind == 0) {
                view = ((MoveInfo) item).holder.itemView;
                view.animate().translationX(0.0f).translationY(0.0f).setDuration(animator.moveDuration).start();
            } else if (kind == 1) {
                view = ((ChangeInfo) item).holder.itemView;
                view.animate().translationX(0.0f).translationY(0.0f).alpha(1.0f).setDuration(animator.changeDuration).start();
            } else {
                // Addition batches hold the row holders themselves rather than info records.
                view = ((BaseViewHolder) item).itemView;
                view.animate().alpha(1.0f).setDuration(animator.animDuration).start();
            }
        }
        batch.clear();
        (kind == 0 ? animator.moveBatches : kind == 1 ? animator.changeBatches : animator.additionBatches).remove(batch);
    }
}
