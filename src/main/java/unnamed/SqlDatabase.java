/*
 * Adapts a platform SQLiteDatabase to SqlConnection; each F call wraps the SQL in a new
 * SqlStatement on the same database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** A connection over a platform SQLiteDatabase. */
public final class SqlDatabase implements SqlConnection {
    public final SQLiteDatabase db;

    public SqlDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public PreparedSqlStatement F(String sql) {
        return new SqlStatement(this.db, sql);
    }
}
