/*
 * Builds the prefixed WorkerFactory log tag once, when the class loads, and checks that it is not
 * null.
 */
package unnamed;

public abstract class WorkerLogTag {
    public static final String TAG;

    static {
        String tagWithPrefix = WorkLogger.tagWithPrefix("WorkerFactory");
        PlayerUtils.requireNotNullNamed(tagWithPrefix, "tagWithPrefix(...)");
        TAG = tagWithPrefix;
    }
}
