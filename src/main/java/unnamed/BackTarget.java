/*
 * Lists four places back navigation can go, and keeps their entries cached once.
 */
package unnamed;

public enum BackTarget {
    HISTORY, OPENER, START_PAGE, LEAVE;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
