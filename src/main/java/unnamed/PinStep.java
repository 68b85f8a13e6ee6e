/*
 * Steps of PIN entry; getSettingDecoyPin is true only for CREATE_DECOY and REPEAT_DECOY.
 */
package unnamed;

public enum PinStep {
    ENTER,
    CREATE,
    REPEAT,
    CREATE_DECOY,
    REPEAT_DECOY;

    private static final EnumEntries $ENTRIES = new EnumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final boolean getSettingDecoyPin() {
        return this == CREATE_DECOY || this == REPEAT_DECOY;
    }
}
