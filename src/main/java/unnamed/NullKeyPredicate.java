package unnamed;

import java.util.Map;

/** Filters of the header map view: kind 0 keeps entries with a key, kind 1 keys that are set. */
public final class NullKeyPredicate implements Predicate {
    public final int kind;

    public NullKeyPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object input) {
        return (kind == 0 ? ((Map.Entry) input).getKey() : input) != null;
    }
}
