package unnamed;

import android.content.Context;

/** What a Room database's platform open helper is built from; the helper itself is made lazily. */
public final class DatabaseConfig {
    public final Context context;
    public final String name;
    public final OpenHelperCallback errorHandler;
    /** Puts a named database under the no-backup directory. */
    public final boolean useNoBackup;
    public final boolean allowDestructive;
    public boolean writeAheadLogging;

    public DatabaseConfig(Context context, String name, OpenHelperCallback errorHandler, boolean useNoBackup, boolean allowDestructive) {
        this.context = context;
        this.name = name;
        this.errorHandler = errorHandler;
        this.useNoBackup = useNoBackup;
        this.allowDestructive = allowDestructive;
    }
}
