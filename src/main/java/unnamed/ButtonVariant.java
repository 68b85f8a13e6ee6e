/*
 * Four button styles; getEntries returns one EnumEntries built from values() when the class loads.
 */
package unnamed;

public enum ButtonVariant {
    PRIMARY,
    SECONDARY,
    QUIET,
    DANGER;

    private static final EnumEntries $ENTRIES;

    static {
        $ENTRIES = new EnumEntries(values());
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
