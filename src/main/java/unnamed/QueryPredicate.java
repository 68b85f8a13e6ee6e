/*
 * Tests values against a query string through ClockAdapter.matches. Kind 0 accepts a map entry
 * when any string in its collection value matches; other kinds match the tested object itself as a
 * string.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.function.Predicate;

public final class QueryPredicate implements Predicate {
    private final int kind;
    private final ClockAdapter store;
    private final String query;

    public QueryPredicate(ClockAdapter clockAdapter, String str, int i) {
        this.kind = i;
        this.store = clockAdapter;
        this.query = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                ClockAdapter clockAdapter = this.store;
                // An empty collection gives false.
                return ((Collection) entry.getValue()).stream().anyMatch(new QueryPredicate(clockAdapter, this.query, 1));
            default:
                return this.store.matches(this.query, (String) obj);
        }
    }
}
