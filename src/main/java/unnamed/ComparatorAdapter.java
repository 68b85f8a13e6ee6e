package unnamed;

import java.util.Comparator;

/**
 * The given comparator first, then (kind 10) APK parts by split name, or HLS variants by bandwidth,
 * so the highest bandwidth wins a tie.
 */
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
        if (result != 0) {
            return result;
        }
        if (kind == 10) {
            String x = ((ApkInfo) ((Pair3) a).second).splitName;
            String y = ((ApkInfo) ((Pair3) b).second).splitName;
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        }
        return Long.compare(((HlsVariant) a).bandwidth, ((HlsVariant) b).bandwidth);
    }
}
