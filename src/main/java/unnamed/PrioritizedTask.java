package unnamed;

public final class PrioritizedTask extends Task implements Comparable {
    public long sequence;

    @Override
    public final int compareTo(Object obj) {
        PrioritizedTask other = (PrioritizedTask) obj;
        // Tasks with flag 4 sort after those without it. Then earlier deadline first, then lower
        // sequence.
        if (this.hasFlag(4) != other.hasFlag(4)) {
            return this.hasFlag(4) ? 1 : -1;
        }
        long diff = this.deadline - other.deadline;
        if (diff == 0) {
            diff = this.sequence - other.sequence;
            if (diff == 0) return 0;
        }
        return diff > 0 ? 1 : -1;
    }
}
