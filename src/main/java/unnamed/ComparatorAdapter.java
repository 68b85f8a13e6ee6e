package unnamed;

import java.util.Comparator;

/** Orders HLS variants by the given comparator first, then by bandwidth, so the highest bandwidth wins a tie. */
public final class ComparatorAdapter implements Comparator {
    public final Comparator first;
    public final int kind;

    public ComparatorAdapter(Comparator first, int kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        int result = first.compare(a, b);
        return result != 0 ? result : Long.compare(((HlsVariant) a).bandwidth, ((HlsVariant) b).bandwidth);
    }
}
