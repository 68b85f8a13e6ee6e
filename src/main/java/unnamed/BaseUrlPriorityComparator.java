package unnamed;

import java.util.Comparator;

/**
 * A comparator of a merged group, told apart by kind; the one kind used here (5) orders base
 * addresses by priority, then by service location.
 */
public final class BaseUrlPriorityComparator implements Comparator {
    public final int kind;

    public BaseUrlPriorityComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        PrioritizedBaseUrl a = (PrioritizedBaseUrl) left;
        PrioritizedBaseUrl b = (PrioritizedBaseUrl) right;
        int result = Integer.compare(a.c, b.c);
        return result != 0 ? result : a.b.compareTo(b.b);
    }
}
