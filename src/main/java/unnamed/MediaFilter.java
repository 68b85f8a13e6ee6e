package unnamed;

/** Which kinds of media the library shows; the key is kept as media_filter. */
public enum MediaFilter {
    ALL("all"),
    VIDEO("video"),
    AUDIO("audio");

    private static final EnumEntries $ENTRIES = new EnumEntries(values());
    private final String key;

    MediaFilter(String key) {
        this.key = key;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return key;
    }
}
