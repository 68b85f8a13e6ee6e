/*
 * Two browse modes, each with a string key. Only MENU reports being listed in the view menu, and
 * only HOLD reports opening on a view hold.
 */
package unnamed;

public enum BrowseMode {
    MENU("menu"),
    HOLD("hold");
    public static final EntryCompanion Companion = new EntryCompanion();
    /**
     * Built once from values(), so getEntries returns the same instance on each call.
     */
    private static final EnumEntries $ENTRIES = new EnumEntries(values());
    private final String key;

    private BrowseMode(String str) {
        this.key = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean getListedInViewMenu() {
        return this == MENU;
    }

    public final boolean getOpensOnViewHold() {
        return this == HOLD;
    }
}
