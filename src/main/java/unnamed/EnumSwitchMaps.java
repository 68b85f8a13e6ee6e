package unnamed;

/**
 * Ordinal-to-case tables for switches over BackDestination and SizeUnit; a slot left 0 matches no
 * case.
 */
public abstract class EnumSwitchMaps {

    public static final int[] $SwitchMap$unnamed$BackDestination;
    public static final int[] $SwitchMap$unnamed$SizeUnit;

    static {
        int[] backDestinations = new int[BackDestination.values().length];
        // Catching NoSuchFieldError lets a constant absent at runtime leave its slot 0 instead of
        // failing class initialization.
        try {
            backDestinations[BackDestination.HISTORY.ordinal()] = 1;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            backDestinations[BackDestination.OPENER.ordinal()] = 2;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            backDestinations[BackDestination.START_PAGE.ordinal()] = 3;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            backDestinations[BackDestination.LEAVE.ordinal()] = 4;
        } catch (NoSuchFieldError fieldError) {
        }
        $SwitchMap$unnamed$BackDestination = backDestinations;

        int[] sizeUnits = new int[SizeUnit.values().length];
        try {
            sizeUnits[SizeUnit.KILOBYTES.ordinal()] = 1;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            sizeUnits[SizeUnit.MEGABYTES.ordinal()] = 2;
        } catch (NoSuchFieldError fieldError) {
        }
        try {
            sizeUnits[SizeUnit.GIGABYTES.ordinal()] = 3;
        } catch (NoSuchFieldError fieldError) {
        }
        $SwitchMap$unnamed$SizeUnit = sizeUnits;
    }

}
