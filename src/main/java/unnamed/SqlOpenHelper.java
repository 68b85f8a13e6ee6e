package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Opens a connection on a database file, creating the file when it is missing. */
public final class SqlOpenHelper {
    public SqlDatabase open(String fileName) {
        return new SqlDatabase(SQLiteDatabase.openOrCreateDatabase(fileName, null));
    }
}
