/*
 * Holds one log tag, built once when the class loads by prefixing "ConstraintTracker" and checked
 * to be non-null.
 */
package unnamed;

public abstract class ConstraintTrackerLog {
    public static final String TAG;

    static {
        String tag = WorkLogger.tagWithPrefix("ConstraintTracker");
        PlayerUtils.requireNotNullNamed(tag, "tagWithPrefix(...)");
        TAG = tag;
    }
}
