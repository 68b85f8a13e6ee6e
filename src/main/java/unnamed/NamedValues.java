package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Named values; b holds none. Two are equal when they hold the same values under the same names. */
public final class NamedValues {
    public static final NamedValues b = new NamedValues(Collections.emptyMap());

    public final Map a;

    public NamedValues(Map values) {
        this.a = Collections.unmodifiableMap(new HashMap<>(values));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamedValues && a.equals(((NamedValues) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
