/*
 * Two media kinds, with an entries list built once from values().
 */
package unnamed;

public enum MediaType {
    VIDEO,
    AUDIO;

    private static final EnumEntries ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
