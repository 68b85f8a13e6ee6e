/*
 * Lookup tables that turn DownloadState and ByteUnit ordinals into 1-based case numbers for switch
 * statements; any constant not listed maps to 0.
 */
package unnamed;

public abstract class StateAndUnitSwitchMaps {
    public static final int[] $SwitchMap$unnamed$State;
    public static final int[] $SwitchMap$unnamed$SpeedUnit;

    static {
        // Each entry is guarded by NoSuchFieldError, so a constant absent from the enum at run
        // time is skipped instead of failing class initialisation.
        int[] iArr = new int[DownloadState.values().length];
        try {
            iArr[DownloadState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DownloadState.QUEUED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[DownloadState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$unnamed$State = iArr;
        int[] unitMap = new int[ByteUnit.values().length];
        try {
            unitMap[ByteUnit.KILOBYTES.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            unitMap[ByteUnit.MEGABYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            unitMap[ByteUnit.GIGABYTES.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$unnamed$SpeedUnit = unitMap;
    }
}
