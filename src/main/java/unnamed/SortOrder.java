/*
 * Enumerates three sort orders, each carrying a short string key, and exposes its entry list and a
 * companion object.
 */
package unnamed;

public enum SortOrder {
    NEWEST("new"),
    NAME("name"),
    LARGEST("size");

    private static final EnumEntries ENTRIES = new EnumEntries(values());
    public static final SortOrderCompanion Companion = new SortOrderCompanion();

    private final String key;

    SortOrder(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
