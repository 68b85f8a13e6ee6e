/*
 * Builds the table once, when the class loads. CREATE through ENTER map to 1 to 5, and any other
 * PinStep constant keeps the default 0.
 */
package unnamed;

// Maps each PinStep constant to its case number in switch statements.
public abstract class ActionOrdinalMap {
    public static final int[] $SwitchMap$unnamed$PasscodeStep;

    static {
        int[] is = new int[PinStep.values().length];
        // Each lookup is guarded so that a constant missing at run time leaves its slot at 0 and
        // class setup does not fail.
        try {
            is[PinStep.CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PinStep.CREATE_DECOY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PinStep.REPEAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PinStep.REPEAT_DECOY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[PinStep.ENTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PasscodeStep = is;
    }
}
