package unnamed;

/** Companion object of ThemeMode; it holds no members. */
public final class ThemeModeCompanion {
}
