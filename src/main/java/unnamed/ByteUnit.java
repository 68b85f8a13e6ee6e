package unnamed;

public enum ByteUnit {
    KILOBYTES,
    MEGABYTES,
    GIGABYTES;

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntryList $ENTRIES = AppUtilsKt.createEnumEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
