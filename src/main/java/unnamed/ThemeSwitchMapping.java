package unnamed;

/**
 * Maps ThemeMode ordinals to case numbers LIGHT 1, DARK 2, SYSTEM 3. A constant missing at
 * runtime leaves its slot at 0 instead of failing class init.
 */
public abstract class ThemeSwitchMapping {
    public static final int[] $SwitchMap$unnamed$ThemeMode;

    static {
        int[] iArr = new int[ThemeMode.values().length];
        try {
            iArr[ThemeMode.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ThemeMode.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ThemeMode.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$unnamed$ThemeMode = iArr;
    }
}
