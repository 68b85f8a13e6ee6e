package unnamed;

/**
 * Maps DarkThemeMode ordinals to case numbers LIGHT 1, DARK 2, SYSTEM 3. A constant missing at
 * runtime leaves its slot at 0 instead of failing class init.
 */
public abstract class ThemeSwitchMapping {
    public static final int[] $SwitchMap$unnamed$DarkThemeMode;

    static {
        int[] iArr = new int[DarkThemeMode.values().length];
        try {
            iArr[DarkThemeMode.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DarkThemeMode.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[DarkThemeMode.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$unnamed$DarkThemeMode = iArr;
    }
}
