/*
 * Two orientation constants with a once-built, cached entries list.
 */
package unnamed;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE;

    private static final EnumEntries ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
