package unnamed;

import java.util.Comparator;

/**
 * Orders values by the results of the selectors, tried in turn until one differs. Null sorts
 * before any value.
 */
public abstract class ComparatorUtils {
    public static Comparator compareBy(Transformer... selectors) {
        return (a, b) -> {
            for (Transformer selector : selectors) {
                Comparable x = (Comparable) selector.transform(a);
                Comparable y = (Comparable) selector.transform(b);
                int result = x == y ? 0 : x == null ? -1 : y == null ? 1 : x.compareTo(y);
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        };
    }
}
