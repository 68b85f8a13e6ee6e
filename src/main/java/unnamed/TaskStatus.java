/*
 * Task states pending, succeeded, canceled and unknown, with an entries object built once from
 * values().
 */
package unnamed;

public enum TaskStatus {
    PENDING,
    SUCCEEDED,
    CANCELED,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
