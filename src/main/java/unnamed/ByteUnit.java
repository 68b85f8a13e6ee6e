/*
 * Three byte size units, exposed through one EnumEntries built once from values().
 */
package unnamed;

public enum ByteUnit {
    KILOBYTES,
    MEGABYTES,
    GIGABYTES;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
