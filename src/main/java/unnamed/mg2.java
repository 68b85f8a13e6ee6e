package unnamed;

/** The unique-work name a work spec was enqueued under (table workname). */
public final class mg2 {
    public final String name;
    public final String workSpecId;

    public mg2(String name, String workSpecId) {
        this.name = name;
        this.workSpecId = workSpecId;
    }
}
