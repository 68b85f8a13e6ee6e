package unnamed;

/** Checks on what controllers send to a session. */
public final class Validators {
    /** Whether a custom action is one of media3's own, which a session takes without granting it. */
    public static boolean isValid(String action) {
        return action.startsWith("androidx.media3.session.");
    }
}
