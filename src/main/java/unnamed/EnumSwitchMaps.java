/*
 * Builds two static int tables once, at class load, indexed by enum ordinal. They translate
 * BackTarget and ByteUnit constants into small case numbers for switch statements.
 */
package unnamed;

/**
 * Ordinal-to-case tables for switches over BackTarget and ByteUnit; a slot left 0 matches no
 * case.
 */
public abstract class EnumSwitchMaps {

    public static final int[] $SwitchMap$unnamed$BackTarget;
    public static final int[] $SwitchMap$unnamed$ByteUnit;

    static {
        // Each table is sized to the enum's constant count, so every ordinal has a slot; HISTORY,
        // OPENER, START_PAGE and LEAVE become 1 to 4.
        int[] backDestinations = new int[BackTarget.values().length];
        // A NoSuchFieldError for a constant absent at runtime is swallowed, leaving that slot at 0
        // instead of failing class initialization.
        try {
            backDestinations[BackTarget.HISTORY.ordinal()] = 1;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            backDestinations[BackTarget.OPENER.ordinal()] = 2;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            backDestinations[BackTarget.START_PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            backDestinations[BackTarget.LEAVE.ordinal()] = 4;
        } catch (NoSuchFieldError fieldError) {
        }
        $SwitchMap$unnamed$BackTarget = backDestinations;

        // KILOBYTES, MEGABYTES and GIGABYTES become 1 to 3; any other ByteUnit constant stays 0.
        int[] sizeUnits = new int[ByteUnit.values().length];
        try {
            sizeUnits[ByteUnit.KILOBYTES.ordinal()] = 1;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            sizeUnits[ByteUnit.MEGABYTES.ordinal()] = 2;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            sizeUnits[ByteUnit.GIGABYTES.ordinal()] = 3;
        } catch (NoSuchFieldError fieldError) {
        }
        $SwitchMap$unnamed$ByteUnit = sizeUnits;
    }

}
