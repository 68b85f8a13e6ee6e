package unnamed;

/** A tag of a work spec (table worktag). */
public final class yg2 {
    public final String tag;
    public final String workSpecId;

    public yg2(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
