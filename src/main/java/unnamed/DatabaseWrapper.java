package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** A framework SQLite database as the work database code holds it. */
public final class DatabaseWrapper {
    public final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
