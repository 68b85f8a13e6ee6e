package unnamed;

public final class PrioritizedTask extends BaseState implements Comparable {
    public long sequence;

    public PrioritizedTask() {
        super(1, 0);
    }

    @Override
    public final int compareTo(Object obj) {
        PrioritizedTask other = (PrioritizedTask) obj;
        // Tasks with flag 4 sort after those without it. Then earlier time first, then lower
        // sequence.
        if (this.hasFlag(4) != other.hasFlag(4)) {
            return this.hasFlag(4) ? 1 : -1;
        }
        long diff = this.timeUs - other.timeUs;
        if (diff == 0) {
            diff = this.sequence - other.sequence;
            if (diff == 0) return 0;
        }
        return diff > 0 ? 1 : -1;
    }
}
