/*
 * Lists the three navigation tabs and exposes them through one cached EnumEntries.
 */
package unnamed;

public enum NavigationTab {
    HOME,
    PRO,
    SETTINGS;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
