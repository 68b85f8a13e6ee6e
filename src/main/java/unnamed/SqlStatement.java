/*
 * Runs one SQL string on a platform SQLiteDatabase through the PreparedSqlStatement steps. w, c
 * and e store values by 1-based index in args. C decides by statement type whether to execute once
 * or to step a cursor. The column getters read from that cursor, and close releases it. The cursor
 * is built lazily and then cached, so values must be bound before the first C or getter call.
 */
package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * A statement on a platform database. Bound values wait for the first step: a query then steps
 * through its rows, any other statement runs once and has no row.
 */
public final class SqlStatement implements PreparedSqlStatement {
    public final SQLiteDatabase db;
    public final String sql;
    /**
     * Positions are 1-based in the API but 0-based here: slot i goes to parameter i+1.
     */
    public final ArrayList<Object> args = new ArrayList<>();
    /**
     * Null until rows() first runs, then reused for the life of the statement.
     */
    public Cursor cursor;
    /**
     * Set before execution, so a second C never re-runs a write, even if the first one threw.
     */
    public boolean executed;

    public SqlStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /**
     * Pads with nulls up to index, so parameters can be bound in any order. Binding index 3 on an
     * empty list adds three nulls and sets slot 2; a skipped index stays null and is bound as
     * NULL.
     */
    private void bind(int index, Object value) {
        while (this.args.size() < index) {
            this.args.add(null);
        }
        this.args.set(index - 1, value);
    }

    private void bindTo(SQLiteProgram program) {
        for (int i = 0; i < this.args.size(); i++) {
            Object value = this.args.get(i);
            // Only w, c and e fill args, so each value is null, a String, a boxed Long or a
            // byte[]; the last branch casts to byte[].
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof String) {
                program.bindString(i + 1, (String) value);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else {
                program.bindBlob(i + 1, (byte[]) value);
            }
        }
    }

    private Cursor rows() {
        if (this.cursor == null) {
            // Binding happens inside the cursor factory because selectionArgs are null; the
            // factory gets the compiled query, which is an SQLiteProgram.
            this.cursor = this.db.rawQueryWithFactory((database, driver, table, query) -> {
                bindTo(query);
                return new SQLiteCursor(driver, table, query);
            }, this.sql, null, null);
        }
        return this.cursor;
    }

    @Override
    public void w(int index, String value) {
        bind(index, value);
    }

    @Override
    public void c(long value, int index) {
        bind(index, value);
    }

    @Override
    public void e(byte[] value, int index) {
        bind(index, value);
    }

    @Override
    public boolean C() {
        int type = DatabaseUtils.getSqlStatementType(this.sql);
        if (type != DatabaseUtils.STATEMENT_SELECT && type != DatabaseUtils.STATEMENT_PRAGMA) {
            if (!this.executed) {
                this.executed = true;
                // try-with-resources closes the compiled statement right after execute, so close()
                // only has the cursor left to release.
                try (SQLiteStatement statement = this.db.compileStatement(this.sql)) {
                    bindTo(statement);
                    statement.execute();
                }
            }
            // A write has no row, so C returns false both on the executing call and on every later
            // one.
            return false;
        }
        // The cursor starts before the first row, so the first call moves to row 0; it returns
        // false once the rows run out.
        return rows().moveToNext();
    }

    @Override
    public String h(int column) {
        // Column reads go to the row the last C moved to.
        return rows().getString(column);
    }

    @Override
    public long getLong(int column) {
        return rows().getLong(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return rows().getBlob(column);
    }

    @Override
    public boolean isNull(int column) {
        return rows().isNull(column);
    }

    @Override
    public int getColumnCount() {
        return rows().getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return rows().getColumnName(column);
    }

    @Override
    public void close() {
        // Null when no query ran, for example after a write.
        if (this.cursor != null) {
            this.cursor.close();
        }
    }
}
