package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Named values; b holds none. Two are equal when they hold the same values under the same names. */
public final class xm {
    public static final xm b = new xm(Collections.emptyMap());

    public final Map a;

    public xm(Map values) {
        this.a = Collections.unmodifiableMap(new HashMap<>(values));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof xm && a.equals(((xm) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
