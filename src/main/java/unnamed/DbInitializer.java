/*
 * runInit sets the journal and sync modes, turns on foreign keys through setupDb, marks the
 * initializer done and only then calls the callback's onOpen.
 */
package unnamed;

/** Brings each opened connection to the database's settings; the first one also initializes it. */
public final class DbInitializer {
    public final Config config;
    public final Callback callback;
    public boolean initializing;
    public boolean initialized;

    public DbInitializer(Config config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }

    public static void runInit(DbInitializer initializer, SqlDatabase db) {
        // Write-ahead logging is paired with synchronous NORMAL; any other journal mode uses
        // TRUNCATE with FULL.
        BaseTag.execSql(db, initializer.config.journalMode == JournalMode.WRITE_AHEAD_LOGGING ? "PRAGMA journal_mode = WAL" : "PRAGMA journal_mode = TRUNCATE");
        BaseTag.execSql(db, initializer.config.journalMode == JournalMode.WRITE_AHEAD_LOGGING ? "PRAGMA synchronous = NORMAL" : "PRAGMA synchronous = FULL");
        setupDb(db);
        // Set before onOpen, so code the callback reaches already sees the database as
        // initialized.
        initializer.initialized = true;
        initializer.callback.onOpen(db);
    }

    public static void setupDb(SqlDatabase db) {
        BaseTag.execSql(db, "PRAGMA foreign_keys = ON");
    }

    public static final class Config {
        public final JournalMode journalMode;

        public Config(JournalMode journalMode) {
            this.journalMode = journalMode;
        }
    }

    public interface Callback {
        void onOpen(SqlDatabase db);
    }
}
