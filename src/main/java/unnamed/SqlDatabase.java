package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** A connection over a platform SQLiteDatabase. */
public final class SqlDatabase implements er1 {
    public final SQLiteDatabase db;

    public SqlDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public gr1 F(String sql) {
        return new SqlStatement(this.db, sql);
    }
}
