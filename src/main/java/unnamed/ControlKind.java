/*
 * Lists three control kinds, brightness, volume and seek, with an entries view built once from
 * values() and shared.
 */
package unnamed;

public enum ControlKind {
    BRIGHTNESS,
    VOLUME,
    SEEK;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
