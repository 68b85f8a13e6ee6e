package unnamed;

import java.util.LinkedHashMap;

/** A tab's saved scroll positions, keyed by back-forward index: (url, scrollY) pairs. */
public final class TabHistory {
    public final LinkedHashMap entries = new LinkedHashMap();
}
