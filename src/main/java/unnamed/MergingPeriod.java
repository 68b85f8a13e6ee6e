package unnamed;

/** A period made of child periods: prepared when all are, its track groups theirs in order. */
public final class MergingPeriod implements LoadableSource {
    public final ChildPeriod[] periods;
    /** Told when the merged period is prepared or wants to continue loading. */
    public Object callback;
    public int pendingChildren;
    public TrackGroupList trackGroups;

    public MergingPeriod(ChildPeriod[] periods) {
        this.periods = periods;
        this.pendingChildren = periods.length;
    }
}
