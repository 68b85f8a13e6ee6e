package unnamed;

/** A row whose view slides back from its translated old position. */
public final class MoveInfo {
    public final BaseViewHolder holder;

    public MoveInfo(BaseViewHolder holder) {
        this.holder = holder;
    }
}
