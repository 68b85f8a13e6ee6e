package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The callback a database open helper reports to (a SQLite open helper's callback); ThrottledUpdater
 * and the database configuration only hand it on.
 */
public abstract class OpenHelperCallback {
    /** The schema version the database is opened at. */
    public final int version;

    public OpenHelperCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
