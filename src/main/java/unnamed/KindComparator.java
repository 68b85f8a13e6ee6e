/*
 * Comparator whose ordering is picked by the kind fixed at construction. Each kind casts both
 * arguments to one record type, so a comparator must only see elements of that type; otherwise a
 * ClassCastException is thrown. Kinds 0, 2, 7, 9 to 14 and the default pass right before left,
 * which reverses the order the other kinds give.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class KindComparator implements Comparator {
    public final int kind;

    public KindComparator(int mode) {
        this.kind = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                // Compares the first fields of two ZipEndRecords as Comparables, with the
                // arguments swapped.
                return Comparators.compare(
                        (Comparable) ((ZipEndRecord) right).first,
                        (Comparable) ((ZipEndRecord) left).first);

            case 1:
                // Only whether splitName is non-null matters, not its value: the base APK sorts first.
                return Comparators.compare(
                        ((ApkInfo) ((Pair3) left).second).splitName != null,
                        ((ApkInfo) ((Pair3) right).second).splitName != null);

            case 2:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13: {
                // Heights that are missing or not numeric count as 0
                String h1 = ((PageVideoOption) right).height;
                // Example: a right height of "1080" and a left height of "720" compare as 1080
                // against 720, so the taller option sorts first.
                Integer k1 = h1 != null ? NumberParser2.parseIntOrNull(h1) : null;
                if (k1 == null) k1 = 0;

                String h2 = ((PageVideoOption) left).height;
                Integer k2 = h2 != null ? NumberParser2.parseIntOrNull(h2) : null;
                if (k2 == null) k2 = 0;

                return Comparators.compare(k1, k2);
            }

            case 3:
                // Kinds 3 and 4 both order map entries by Integer key, left before right; a key
                // that is not an Integer throws ClassCastException.
                return Comparators.compare(
                        (Integer) ((Map.Entry) left).getKey(),
                        (Integer) ((Map.Entry) right).getKey());

            case 4:
                return Comparators.compare(
                        (Integer) ((Map.Entry) left).getKey(),
                        (Integer) ((Map.Entry) right).getKey());

            case 5:
                return Comparators.compare(
                        ((SortEntry) left).value,
                        ((SortEntry) right).value);

            case 6:
                return Comparators.compare(
                        ((SortRecord) left).value,
                        ((SortRecord) right).value);

            case 8: {
                ZipEndRecord r1 = (ZipEndRecord) left;
                ZipEndRecord r2 = (ZipEndRecord) right;
                // Unboxes both first fields and subtracts them, so the sign of the difference
                // gives the order; a null first field throws a NullPointerException.
                return (Integer) r1.first - (Integer) r2.first;
            }

            case 14:
                return Comparators.compare(
                        ((VideoTrack) right).label,
                        ((VideoTrack) left).label);

            case 15:
                return Comparators.compare(
                        ((ImageInfo) left).width,
                        ((ImageInfo) right).width);

            // Every kind not listed above, including negative kinds, orders VersionedItems by
            // NumberParser.key with the arguments swapped.
            default:
                return Comparators.compare(
                        NumberParser.key((VersionedItem) right),
                        NumberParser.key((VersionedItem) left));
        }
    }
}
