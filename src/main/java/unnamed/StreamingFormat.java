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
    private static final EnumEntryList $ENTRIES = EnumSupport.entriesOf(values());

    /**
     * Returns the single list built once when the class loads.
     */
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
