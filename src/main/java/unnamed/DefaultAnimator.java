package unnamed;

import java.util.ArrayList;

/**
 * The list item animator: rows queued for removal, move, change and addition, and the batches of
 * them running. A DelayedTask of kind 8 starts what is queued.
 */
public final class DefaultAnimator extends AnimatorBase {
    public final ArrayList<BaseViewHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    public final ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();
    public final ArrayList<BaseViewHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<BaseViewHolder> runningRemovals = new ArrayList<>();
    public final ArrayList<ArrayList<MoveInfo>> moveBatches = new ArrayList<>();
    public final ArrayList<ArrayList<ChangeInfo>> changeBatches = new ArrayList<>();
    public final ArrayList<ArrayList<BaseViewHolder>> additionBatches = new ArrayList<>();
}
