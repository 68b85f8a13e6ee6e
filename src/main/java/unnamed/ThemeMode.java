/*
 * Three theme choices; getEntries returns one EnumEntries built once from values() at class
 * initialisation.
 */
package unnamed;

public enum ThemeMode {
    LIGHT,
    DARK,
    SYSTEM;

    private static final EnumEntries<ThemeMode> ENTRIES = new EnumEntries(values());
    public static final ThemeModeCompanion Companion = new ThemeModeCompanion();

    public static EnumEntries<ThemeMode> getEntries() {
        return ENTRIES;
    }
}
