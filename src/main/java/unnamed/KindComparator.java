package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * The mode fixed at construction picks the element type and the field compared; a wrong element
 * type throws ClassCastException.
 */
public final class KindComparator implements Comparator {
    public final int kind;

    public KindComparator(int mode) {
        this.kind = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                // Right is passed before left here, as in modes 14 and the default, reversing the
                // order used by the other modes.
                return kg2.m(
                        ((ZipEndRecord) right).first,
                        ((ZipEndRecord) left).first);

            case 1:
                // Only whether c is non-null matters, not its value.
                return kg2.m(
                        ((ApkInfo) ((Pair3) left).second).c != null,
                        ((ApkInfo) ((Pair3) right).second).c != null);

            case 2:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13: {
                // Heights that are missing or not numeric count as 0
                String h1 = ((PageVideoOption) right).height;
                Integer k1 = h1 != null ? StringUtils.toIntOrNull(h1) : null;
                if (k1 == null) k1 = 0;

                String h2 = ((PageVideoOption) left).height;
                Integer k2 = h2 != null ? StringUtils.toIntOrNull(h2) : null;
                if (k2 == null) k2 = 0;

                return kg2.m(k1, k2);
            }

            case 3:
                return kg2.m(
                        (Integer) ((Map.Entry) left).getKey(),
                        (Integer) ((Map.Entry) right).getKey());

            case 4:
                return kg2.m(
                        (Integer) ((Map.Entry) left).getKey(),
                        (Integer) ((Map.Entry) right).getKey());

            case 5:
                return kg2.m(
                        ((SortEntry) left).value,
                        ((SortEntry) right).value);

            case 6:
                return kg2.m(
                        ((SortRecord) left).value,
                        ((SortRecord) right).value);

            case 8: {
                ZipEndRecord r1 = (ZipEndRecord) left;
                ZipEndRecord r2 = (ZipEndRecord) right;
                // Both keys must be non-null Integers, since unboxing a null throws.
                return (Integer) r1.first - (Integer) r2.first;
            }

            case 14:
                return kg2.m(
                        ((LabelHolder) right).label,
                        ((LabelHolder) left).label);

            case 15:
                return kg2.m(
                        ((ItemRecord) left).priority,
                        ((ItemRecord) right).priority);

            default:
                // Every mode not listed above lands here.
                return kg2.m(
                        NumberParser.key((VersionedItem) right),
                        NumberParser.key((VersionedItem) left));
        }
    }
}
