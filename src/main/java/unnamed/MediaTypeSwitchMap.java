/*
 * Builds an ordinal-indexed table for switch statements, mapping ViewMode.TILES to 1 and every
 * other constant to 0.
 */
package unnamed;

public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$LayoutMode;

    static {
        int[] map = new int[ViewMode.values().length];
        try {
            map[ViewMode.TILES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$LayoutMode = map;
    }
}
