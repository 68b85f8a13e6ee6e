package unnamed;

/** Checks on what controllers send to a session. */
public final class Validators {
    /**
     * Whether a custom action is a predefined command (its code as the action, as PredefinedCommand
     * reads it), which a session takes without granting it as a custom command.
     */
    public static boolean isValid(String action) {
        try {
            Integer.parseInt(action);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
