package unnamed;

/**
 * The system id (job or alarm id) given to one generation of a work spec (table SystemIdInfo).
 */
public final class k22 {
    public final String workSpecId;
    public final int generation;
    public final int systemId;

    public k22(String workSpecId, int generation, int systemId) {
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }
}
