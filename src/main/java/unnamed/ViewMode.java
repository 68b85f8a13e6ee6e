/*
 * Two display modes, each carrying a string key, with all constants also available as an
 * EnumEntries list through getEntries.
 */
package unnamed;

public enum ViewMode {
    LIST("list"),
    TILES("tiles");

    public static final ViewModeCompanion Companion = new ViewModeCompanion();
    private static final EnumEntries entries = new EnumEntries(values());
    private final String key;

    ViewMode(String str) {
        this.key = str;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getKey() {
        return this.key;
    }
}
