package unnamed;

public enum NavigationTab {
    HOME,
    PRO,
    SETTINGS;

    /**
     * Built once from values(), so getEntries always returns this same list.
     */
    private static final EnumEntryList $ENTRIES = EnumSupport.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
