/*
 * Three playback modes, with an entries list built once from values().
 */
package unnamed;

public enum PlaybackMode {
    NOW,
    LATER,
    WATCH;

    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries = new EnumEntries(PlaybackMode.values());
}
