package unnamed;

/** A row whose content changed; its view fades back in. */
public final class ChangeInfo {
    public final BaseViewHolder holder;

    public ChangeInfo(BaseViewHolder holder) {
        this.holder = holder;
    }
}
