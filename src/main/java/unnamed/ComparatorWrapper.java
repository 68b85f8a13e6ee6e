package unnamed;

import java.util.Comparator;

/** Orders by the first comparator, and ties by the second. */
public final class ComparatorWrapper implements Comparator {
    public final Comparator first;
    public final Comparator then;

    public ComparatorWrapper(Comparator first, Comparator then) {
        this.first = first;
        this.then = then;
    }

    @Override
    public int compare(Object left, Object right) {
        int order = first.compare(left, right);
        return order != 0 ? order : then.compare(left, right);
    }
}
