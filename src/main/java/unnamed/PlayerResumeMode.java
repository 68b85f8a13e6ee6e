package unnamed;

/**
 * Whether the player goes on from the saved position: always, never, or after asking. The key is
 * what the "player_resume" setting stores.
 */
public enum PlayerResumeMode {
    YES("yes"),
    NO("no"),
    ASK("ask");

    private static final EnumEntries $ENTRIES = new EnumEntries(values());
    public static final PlayerResumeModeCompanion Companion = new PlayerResumeModeCompanion();
    private final String key;

    PlayerResumeMode(String key) {
        this.key = key;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return key;
    }
}
