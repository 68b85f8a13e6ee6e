package unnamed;

/**
 * A request to run one generation of a work spec; the processor keeps the requests of each spec
 * that runs.
 */
public final class WorkRequest {
    public final WorkSpecId workSpec;

    public WorkRequest(WorkSpecId workSpec) {
        this.workSpec = workSpec;
    }
}
