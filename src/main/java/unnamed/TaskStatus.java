package unnamed;

public enum TaskStatus {
    PENDING,
    SUCCEEDED,
    CANCELED,
    UNKNOWN;

    /**
     * Built once from values(), so every call returns the same list.
     */
    private static final EnumEntryList $ENTRIES = EnumSupport.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
