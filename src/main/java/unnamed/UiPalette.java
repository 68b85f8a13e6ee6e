/*
 * Chooses the dark or light variant of a ThemeColor according to one flag fixed at construction.
 * Equality and hash depend only on that flag, so any two palettes with the same flag behave
 * identically.
 */
package unnamed;

public final class UiPalette {
    public final boolean dark;

    public UiPalette(boolean dark) {
        this.dark = dark;
    }

    public final int colorFor(ThemeColor tone) {
        // A null tone is rejected here, before either variant is read.
        PlayerUtils.requireNotNullParameter(tone, "tone");
        return this.dark ? tone.getDark() : tone.getLight();
    }

    // Callers name the lookup in several ways.
    public final int color(ThemeColor tone) { return colorFor(tone); }
    public final int colorOf(ThemeColor tone) { return colorFor(tone); }
    public final int getColor(ThemeColor tone) { return colorFor(tone); }
    public final int resolve(ThemeColor tone) { return colorFor(tone); }
    public final boolean isDark() { return dark; }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiPalette)) {
            return false;
        }
        UiPalette uiPalette = (UiPalette) obj;
        return this.dark == uiPalette.dark;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, matching the flag-only equals.
        return Boolean.hashCode(this.dark);
    }

    @Override
    public final String toString() {
        return "UiPalette(dark=" + this.dark + ")";
    }
}
