package unnamed;

/** The progress a running work spec reported (table WorkProgress). */
public final class tg2 {
    public final String workSpecId;
    public final WorkData progress;

    public tg2(String workSpecId, WorkData progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
