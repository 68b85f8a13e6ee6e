/*
 * Maps each ThemeMode ordinal to a switch case number: DARK to 1, LIGHT to 2 and SYSTEM to 3, with
 * any other ordinal left at 0.
 */
package unnamed;

public abstract class ThemeModeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        $EnumSwitchMapping$0 = new int[ThemeMode.values().length];
        $EnumSwitchMapping$0[ThemeMode.DARK.ordinal()] = 1;
        $EnumSwitchMapping$0[ThemeMode.LIGHT.ordinal()] = 2;
        $EnumSwitchMapping$0[ThemeMode.SYSTEM.ordinal()] = 3;
    }
}
