/*
 * Sets a prefixed log tag at class load and lists the journal, shared-memory and WAL suffixes of
 * files kept beside a database.
 */
package unnamed;

public abstract class DbPathHelper {
    public static final String TAG;
    public static final String[] SIDECAR_SUFFIXES;

    static {
        String strG = WorkLogger.tagWithPrefix("WrkDbPathHelper");
        PlayerUtils.requireNotNullNamed(strG, "tagWithPrefix(...)");
        TAG = strG;
        SIDECAR_SUFFIXES = new String[]{"-journal", "-shm", "-wal"};
    }
}
