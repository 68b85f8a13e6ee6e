/*
 * Maps each ButtonVariant ordinal to a case number from 1 to 4 for switching; any variant not
 * listed keeps 0.
 */
package unnamed;

public abstract class ButtonVariantOrdinals {
    // Maps each variant's ordinal to its switch case
    public static final int[] SWITCH_MAP;

    static {
        int[] is = new int[ButtonVariant.values().length];
        // Each assignment has its own try, so a constant missing at run time leaves only its slot
        // at 0.
        try {
            is[ButtonVariant.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonVariant.SECONDARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonVariant.QUIET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonVariant.DANGER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        SWITCH_MAP = is;
    }
}
