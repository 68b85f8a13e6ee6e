/*
 * Identifies one generation of a work spec, so it can serve as a map or set key.
 */
package unnamed;

/** One generation of a work spec: its id and generation, equal by both. */
public final class WorkSpecId {
    public final String id;
    public final int generation;

    public WorkSpecId(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WorkSpecId && ((WorkSpecId) other).id.equals(id) && ((WorkSpecId) other).generation == generation;
    }

    @Override
    public int hashCode() {
        // Two generations of one id hash apart; for example, generations 0 and 1 of the same id
        // give hashes that differ by exactly 1.
        return id.hashCode() * 31 + generation;
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + id + ", generation=" + generation + ')';
    }
}
