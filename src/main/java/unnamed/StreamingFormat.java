package unnamed;

/**
 * Represents a streaming format used to transmit multimedia content.
 */
public enum StreamingFormat {
    HLS,
    DASH,
    PROGRESSIVE
    ;

    // Cache the entries of this enum class to avoid repeated calls to values()
    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    /**
     * Returns the single list built once when the class loads.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
