package unnamed;

/**
 * Maps enum ordinals to case numbers 1, 2 and 3, and any slot left unset stays 0.
 */
public abstract class StateAndUnitSwitchMaps {
    public static final int[] $SwitchMap$unnamed$State;
    public static final int[] $SwitchMap$unnamed$SpeedUnit;

    static {
        int[] iArr = new int[State.values().length];
        // Each NoSuchFieldError catch leaves a missing constant's slot at 0 so class
        // initialization still succeeds.
        try {
            iArr[State.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[State.QUEUED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[State.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$unnamed$State = iArr;
        int[] unitMap = new int[SpeedUnit.values().length];
        try {
            unitMap[SpeedUnit.KILOBYTES.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            unitMap[SpeedUnit.MEGABYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            unitMap[SpeedUnit.GIGABYTES.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$unnamed$SpeedUnit = unitMap;
    }
}
